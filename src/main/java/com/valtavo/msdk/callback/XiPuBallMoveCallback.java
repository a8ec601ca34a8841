package com.valtavo.msdk.callback;

/**
 * Des: ball move callback
 */
public interface XiPuBallMoveCallback {
    /**
     * 更新当前 x y 值并做持久化，方便下次打开调出 Ball
     *
     * @param x       x min
     * @param y       y min
     * @param xMax    x slot
     * @param yOffset y standard
     */
    void onSaveLocation(int x, int y, int xMax, int yOffset);
}
