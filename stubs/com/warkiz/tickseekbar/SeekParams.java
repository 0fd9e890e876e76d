// Stand-in for TickSeekBar's com.warkiz.tickseekbar.SeekParams: the state reported while seeking.
package com.warkiz.tickseekbar;

public class SeekParams {
    public TickSeekBar seekBar;
    public int progress;

    SeekParams(TickSeekBar seekBar, int progress) {
        this.seekBar = seekBar;
        this.progress = progress;
    }
}
