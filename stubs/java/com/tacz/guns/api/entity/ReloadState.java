// Stand-in for TaCZ's ReloadState: whether a reload is under way.
package com.tacz.guns.api.entity;

public record ReloadState(StateType getStateType) {
    public enum StateType { NOT_RELOADING, EMPTY_RELOAD_FEEDING }
}
