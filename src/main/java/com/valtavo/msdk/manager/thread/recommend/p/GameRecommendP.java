/*
 * Declares one callback that receives a GameRecommendModel for showing a game recommendation.
 */
package com.valtavo.msdk.manager.thread.recommend.p;

import com.valtavo.msdk.model.GameRecommendModel;

public interface GameRecommendP {


    /**
     * game recommend
     */
    void onShowGameRecommend(GameRecommendModel model);

}
