/*
 * Wraps another IPlayer so that play, start, pause, resume, stop, reset, release and seek calls
 * return at once, because each only builds a PlayerOperation and puts it on a queue. A worker
 * thread, started in the constructor, takes the operations one at a time in arrival order and
 * posts each as a Runnable to the main looper, so the inner player carries them out on the main
 * thread in that same order. All other calls, such as init, callback registration, size,
 * definition and state queries, go straight to the inner player on the caller's thread. Those
 * queries can therefore see the inner player's state before a still-queued operation has run.
 */
package dradelor.sdk.support.player.manager.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import dradelor.sdk.support.player.manager.aspect.AspectRatio;
import dradelor.sdk.support.player.manager.decode.Decode;
import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.manager.PlayerConfiguration;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.rate.PlayRate;
import dradelor.sdk.support.player.manager.volume.IPlayerVolume;
import dradelor.sdk.support.player.manager.volume.PlayerVolumeModel;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 阻塞操作播放器接口实现
 *
 * 内部拥有一个播放器接口实现，播放、开始、暂停、恢复、停止、重置、释放、跳转等操作
 * 先放入队列，由单独的线程依次取出处理；其余操作直接交给内部播放器。
 */
public class BlockingOpPlayer implements IPlayer,Runnable {
    private static final String TAG = "BlockingOpPlayer";

    /**
     * Queued operations call the inner player on the main thread; every other method calls it on
     * the caller's thread.
     */
    private IPlayer player;
    private Context context;
    /**
     * Unbounded LinkedBlockingQueue, so put never waits for space and the queuing methods return
     * almost at once. The worker thread is its only taker.
     */
    private final BlockingQueue<PlayerOperation> operationQueue ;
    /**
     * Runs this object's run loop. No method here interrupts it.
     */
    private Thread operationThread;
    /**
     * Bound to the main looper, so every posted operation runs on the main thread, in posting
     * order.
     */
    private Handler handler;

    /**
     * The worker thread starts here and blocks on take until the first operation arrives. It ends
     * after queuing release, or when it is interrupted.
     */
    public BlockingOpPlayer(IPlayer player) {
        this.player = player;
        operationQueue = new LinkedBlockingQueue<>();
        operationThread = new Thread(this);
        operationThread.start();
        // The handler is assigned after the thread starts, but the worker first uses it only after
        // take returns an operation. Operations are put only once this constructor has returned,
        // and the queue's put-to-take hand-off makes the assignment visible to the worker.
        handler = new Handler(Looper.getMainLooper());
        if(PLog.isLoggable(Log.DEBUG)){
            PLog.d(TAG,"#BlockingOpPlayer-------BlockingOpPlayer---->>>>>");
        }
    }

    @Override
    public void init(PlayerConfiguration configuration) {
        // init is not queued. It runs on the caller's thread and can finish before operations
        // queued earlier have been carried out on the main thread.
        this.context = configuration.getContext();
        this.player.init(configuration);
    }

    @Override
    public void registerPlayerCallback(IPlayerCallback callback) {
        // Callback registration is also direct, not queued.
        this.player.registerPlayerCallback(callback);
    }

    @Override
    public void unregisterPlayerCallback(IPlayerCallback callback) {
        this.player.unregisterPlayerCallback(callback);
    }

    @Override
    public void run() {
        // Loops until release is taken or the thread is interrupted. Every other operation,
        // including unknown ones, leads back to take.
        while(true){
            if(PLog.isLoggable(Log.DEBUG)){
                PLog.d(TAG,"#BlockingOpPlayer-------run---->>>>>");
            }
            try {
                // take blocks while the queue is empty, so the thread idles without polling.
                PlayerOperation operation = operationQueue.take();
                if(operation != null){
                    long startTime = System.currentTimeMillis();
                    // Read once into a local so the anonymous Runnables below can capture it. It
                    // holds the argument given to play, start(long) or seekTo; the other queuing
                    // methods do not set it.
                    Object extra = operation.getExtra();
                    // Each case returns as soon as its Runnable is on the main queue, so the
                    // operations run later on the main thread in the order they were queued.
                    switch (operation.getOperation()){
                        case PLAYER_OPERATION_PLAY:{
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Cast back to IVideoUrl; play is the only queuing method that
                                    // stores one.
                                    player.play((IVideoUrl) extra);
                                }
                            });
                        }
                            break;
                        case PLAYER_OPERATION_START:{
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    player.start();
                                }
                            });
                        }

                            break;
                        case PLAYER_OPERATION_START_WITH_PROGRESS:
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The cast from Object to long needs a Long at runtime, which
                                    // start(long) supplies by boxing its argument. For example,
                                    // start(5000) posts a call to player.start(5000).
                                    player.start((long) extra);
                                }
                            });
                            break;
                        case PLAYER_OPERATION_PAUSE:
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    player.pause();
                                }
                            });
                            break;
                        case PLAYER_OPERATION_RESUME:
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    player.resume();
                                }
                            });
                            break;
                        case PLAYER_OPERATION_STOP:
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    player.stop();
                                }
                            });
                            break;
                        case PLAYER_OPERATION_RESET:
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    player.reset();
                                }
                            });
                            break;
                        case PLAYER_OPERATION_RELEASE:
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    player.release();
                                }
                            });
                            // Returning ends the loop and the thread once release is posted. The
                            // release itself still runs later on the main thread, after anything
                            // posted before it.
                            return;
                        case PLAYER_OPERATION_SEEK_TO:
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    player.seekTo((long) extra);
                                }
                            });
                            break;
                        // Unrecognised operations are taken and dropped without posting anything.
                        default:
                            break;
                    }
                    // This measures only the post.
                    long endTime = System.currentTimeMillis();
                    if(PLog.isLoggable(Log.DEBUG)){
                        PLog.d(TAG,"#BlockingOpPlayer-------operation---->>>>>" + operation.getOperation() + "---->>>" + (endTime-startTime));
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Like each queuing method, this returns once the operation is on the queue, before the inner
     * player has acted. If put is interrupted, only the stack trace is printed and the operation
     * is not queued.
     */
    @Override
    public void play(IVideoUrl url) {
        try {
            PlayerOperation operation = new PlayerOperation();
            operation.setExtra(url);
            operation.setOperation(PlayerOperations.PLAYER_OPERATION_PLAY);
            operationQueue.put(operation);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * progress is boxed into the extra and unboxed by the worker's START_WITH_PROGRESS case.
     */
    @Override
    public void start(long progress) {
        try {
            PlayerOperation operation = new PlayerOperation();
            operation.setExtra(progress);
            operation.setOperation(PlayerOperations.PLAYER_OPERATION_START_WITH_PROGRESS);
            operationQueue.put(operation);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        try {
            PlayerOperation operation = new PlayerOperation();
            operation.setOperation(PlayerOperations.PLAYER_OPERATION_START);
            operationQueue.put(operation);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        try {
            PlayerOperation operation = new PlayerOperation();
            operation.setOperation(PlayerOperations.PLAYER_OPERATION_PAUSE);
            operationQueue.put(operation);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        try {
            PlayerOperation operation = new PlayerOperation();
            operation.setOperation(PlayerOperations.PLAYER_OPERATION_RESUME);
            operationQueue.put(operation);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like play or seek, the inner stop runs on the main thread, after the operations queued before.
     */
    @Override
    public void stop() {
        try {
            PlayerOperation operation = new PlayerOperation();
            operation.setOperation(PlayerOperations.PLAYER_OPERATION_STOP);
            operationQueue.put(operation);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        try {
            PlayerOperation operation = new PlayerOperation();
            operation.setOperation(PlayerOperations.PLAYER_OPERATION_RESET);
            operationQueue.put(operation);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queuing release is also what ends the worker thread; see the RELEASE case in run.
     */
    @Override
    public void release() {
        try {
            PlayerOperation operation = new PlayerOperation();
            operation.setOperation(PlayerOperations.PLAYER_OPERATION_RELEASE);
            operationQueue.put(operation);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * msec travels the same way as start's progress. So seekTo(3000) followed at once by
     * getCurrentPosition can still report the old position, because the seek has not yet run on
     * the main thread.
     */
    @Override
    public void seekTo(long msec) {
        try {
            PlayerOperation operation = new PlayerOperation();
            operation.setExtra(msec);
            operation.setOperation(PlayerOperations.PLAYER_OPERATION_SEEK_TO);
            operationQueue.put(operation);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * From here on, calls delegate directly to the inner player on the caller's thread and are not
     * ordered with queued operations.
     */
    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.player.setAspectRatio(aspectRatio);
    }

    @Override
    public AspectRatio getCurrentAspectRatio() {
        return this.player.getCurrentAspectRatio();
    }

    @Override
    public List<AspectRatio> getAllAspectRatio() {
        return this.player.getAllAspectRatio();
    }

    @Override
    public void setPlayRate(PlayRate playRate) {

    }

    @Override
    public PlayRate getCurrentPlayRate() {
        return null;
    }

    @Override
    public List<PlayRate> getAllPlayRate() {
        return null;
    }

    @Override
    public long getDuration() {
        return this.player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override
    public long getBufferPercentage() {
        return this.player.getBufferPercentage();
    }

    @Override
    public List<Definition> getAllDefinition() {
        return this.player.getAllDefinition();
    }

    @Override
    public Definition getCurrentDefinition() {
        return this.player.getCurrentDefinition();
    }

    @Override
    public void setDefinition(Definition definition) {
        this.player.setDefinition(definition);
    }

    @Override
    public int getPlayerWidth() {
        return this.player.getPlayerWidth();
    }

    @Override
    public int getPlayerHeight() {
        return this.player.getPlayerHeight();
    }

    @Override
    public View getPlayerView() {
        return this.player.getPlayerView();
    }

    @Override
    public PlayerType getPlayerType() {
        return this.player.getPlayerType();
    }

    @Override
    public IVideoUrl getPlayUrl() {
        return this.player.getPlayUrl();
    }

    @Override
    public void changeToFullScreen(boolean isFullScreen) {
        this.player.changeToFullScreen(isFullScreen);
    }

    /**
     * Reflects the inner player's current state, so right after play or pause it may not yet show
     * the queued change.
     */
    @Override
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return this.player.isPaused();
    }

    @Override
    public boolean isFullScreen() {
        return this.player.isFullScreen();
    }

    @Override
    public void setPlayerDimension(IPlayerDimension playerDimension) {
        this.player.setPlayerDimension(playerDimension);
    }

    @Override
    public void setPlayerSize(int width, int height) {
        this.player.setPlayerSize(width,height);
    }

    @Override
    public IPlayerDimension getPlayerDimension() {
        return this.player.getPlayerDimension();
    }

    @Override
    public void setVolume(IPlayerVolume playerVolume) {
        this.player.setVolume(playerVolume);
    }

    @Override
    public IPlayerVolume getVolume() {
        return new PlayerVolumeModel.Builder().build();
    }

    @Override
    public void setEnabled(boolean enable) {
        this.player.setEnabled(enable);
    }

    @Override
    public boolean isEnabled() {
        return this.player.isEnabled();
    }

    /**
     * setStopped goes straight to the inner player, unlike stop, which is queued.
     */
    @Override
    public void setStopped(boolean stopped) {
        this.player.setStopped(stopped);
    }

    @Override
    public boolean isStopped() {
        return this.player.isStopped();
    }

    @Override
    public List<Decode> getDecodeList() {
        return null;
    }

    @Override
    public Decode getCurrentDecode() {
        return null;
    }

    @Override
    public void setDecode(Decode decode) {

    }
}
