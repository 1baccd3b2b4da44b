// Stands for SeekParams of the IndicatorSeekBar library (com.warkiz.widget), which can't be had here.
package com.warkiz.widget;

public class SeekParams {
    public int progress;

    /**
     * Only progress is set here; the library's SeekParams also carries fromUser and progressFloat.
     */
    SeekParams(int progress) {
        this.progress = progress;
    }
}
