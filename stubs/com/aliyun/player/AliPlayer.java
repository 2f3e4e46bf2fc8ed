// Stand-in for the Aliyun player SDK (a native player, not served): the player AliPlayerFactory makes.
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
