/*
 * Runs a subclass's execute() as a Runnable, printing any Throwable it throws and passing it to
 * the ErrorHandler given at construction.
 */
package app.rentavex;

public abstract class ErrorReportingRunnable implements Runnable {

    private ErrorHandler errorHandler;

    public ErrorReportingRunnable(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public abstract void execute();

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable t) {
            t.printStackTrace();
            errorHandler.onError(t);
            errorHandler = null;
        }
    }

    public interface ErrorHandler {
        void onError(Throwable t);
    }
}
