package gamelib.api;

/**
 * Stand-in for the ad library's reward callback: answered once a rewarded video ends.
 */
public interface IRewardCall {
    void onReward(boolean rewarded, String errMsg);
}
