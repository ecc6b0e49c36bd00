/*
 * Holds a role's details as mutable String fields. The empty constructor lets an instance be made
 * first and filled in field by field.
 */
package com.velberia.shiyou.omnisdk.core.entity

import androidx.annotation.Keep

/**
 * 角色信息结构
 */
data class RoleInfo(

    @Keep
    var uid: String,

    @Keep
    var roleId: String,

    @Keep
    var roleLevel: String,

    @Keep
    var roleName: String,

    @Keep
    var roleType: String,

    @Keep
    var roleVipLevel: String,

    @Keep
    var roleFigure: String,

    @Keep
    var roleCreateTime: String,

    @Keep
    var serverId: String,

    @Keep
    var serverName: String,

    @Keep
    var zoneId: String,

    @Keep
    var zoneName: String,


    @Keep
    var accountAgeInGame: String,

    @Keep
    var ageInGame: String,

    @Keep
    var balance: String,


    @Keep
    var gender: String,

    @Keep
    var partyName: String,

    /**
     * 扩充字段
     */
    @Keep
    var ext: String,

    ) {

    /**
     * Passes an empty string for each of the 18 fields in declaration order.
     */
    constructor() : this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
}
