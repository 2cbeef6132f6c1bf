/*
 * Mutable pair of an operation constant and its argument. Both stay null until set, and extra is
 * an Object, so nothing here ties its type to the operation.
 */
package dradelor.sdk.support.player.manager.player;

/**
 * One queued operation of BlockingOpPlayer and its argument.
 */
public class PlayerOperation {
    private PlayerOperations operation;
    private Object extra;

    public PlayerOperations getOperation() {
        return operation;
    }

    public void setOperation(PlayerOperations operation) {
        this.operation = operation;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
