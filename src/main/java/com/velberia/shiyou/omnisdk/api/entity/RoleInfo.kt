/*
 * Holds a game role's profile as mutable strings, covering account, identity and level, server and
 * zone, age, balance, gender and guild. Every property is a var, so an instance can be built empty
 * and then filled field by field.
 */
package com.velberia.shiyou.omnisdk.api.entity

import androidx.annotation.Keep

/**
 * The no-argument constructor sets every field to an empty string, so a field left unset reads the
 * same as one set to empty. Numeric-looking values such as levels and balance stay strings.
 */
data class RoleInfo (
    @Keep
    var uid: String,
    
    @Keep
    var roleId:String,
    
    @Keep
    var roleLevel:String,
    
    @Keep
    var roleName:String,
    
    @Keep
    var roleType:String,
    
    @Keep
    var roleVipLevel:String,
    
    @Keep
    var roleFigure:String,
    
    @Keep
    var roleCreateTime:String,
    
    @Keep
    var serverId:String,
    
    @Keep
    var serverName:String,
    
    @Keep
    var zoneId:String,
    
    @Keep
    var zoneName:String,
    
    @Keep
    var accountAgeInGame:String,
    
    @Keep
    var ageInGame:String,
    
    @Keep
    var balance:String,

    @Keep
    var gender:String,
    
    @Keep
    var partyName:String,
    
    @Keep
    var ext:String
){
    // 无参构造器，所有字段初始为空字符串，按需赋值
    constructor(): this(
        uid = "",
        roleId = "",
        roleLevel = "",
        roleName = "",
        roleType = "",
        roleVipLevel = "",
        roleFigure = "",
        roleCreateTime = "",
        serverId = "",
        serverName = "",
        zoneId = "",
        zoneName = "",
        accountAgeInGame = "",
        ageInGame = "",
        balance = "",
        gender = "",
        partyName = "",
        ext = "",
    )
}
