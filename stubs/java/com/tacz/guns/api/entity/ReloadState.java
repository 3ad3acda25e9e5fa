// Stand-in for TaCZ's ReloadState: whether a reload is under way, and ticks left.
package com.tacz.guns.api.entity;

public record ReloadState(StateType getStateType, long countDown) {
    public enum StateType { NOT_RELOADING, EMPTY_RELOAD_FEEDING }
}
