/*
 * Lists the five kinds of objective a quest can have.
 */
package com.ralderen.quest;

public enum QuestType {
    MINE_BLOCK,
    CRAFT_ITEM,
    KILL_MOB,
    COLLECT_ITEM,
    ADVANCEMENT
}
