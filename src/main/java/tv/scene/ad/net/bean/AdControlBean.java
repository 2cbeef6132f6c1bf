/*
 * A holder for three int settings: exit time, volume and total duration. Setters store values
 * without checks, and unset fields read as 0.
 */
package tv.scene.ad.net.bean;

public class AdControlBean {
    private int exit_time;
    private int volume;
    private int total_duration;

    public int getExit_time() {
        return exit_time;
    }

    public int getTotal_duration() {
        return total_duration;
    }

    public int getVolume() {
        return volume;
    }

    public void setExit_time(int exit_time) {
        this.exit_time = exit_time;
    }

    public void setTotal_duration(int total_duration) {
        this.total_duration = total_duration;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
