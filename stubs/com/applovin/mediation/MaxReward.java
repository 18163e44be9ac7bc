/* Stand-in for AppLovin MAX (an ad service): the reward a user earned. */
package com.applovin.mediation;

public interface MaxReward {
}
