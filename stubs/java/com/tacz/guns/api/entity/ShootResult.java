// Stand-in for TaCZ's ShootResult: what a shot attempt came to.
package com.tacz.guns.api.entity;

public enum ShootResult { SUCCESS, NOT_DRAW, COOL_DOWN, IS_RELOADING, NO_AMMO, NEED_BOLT, NOT_GUN }
