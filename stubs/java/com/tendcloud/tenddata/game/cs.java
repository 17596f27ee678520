/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): the activity callback used before API 14.
 */
package com.tendcloud.tenddata.game;

public class cs {
}
