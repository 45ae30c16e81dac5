package com.game;

/**
 * 定义了用于展示技能与道具的一些标签文字
 *
 */
public interface StringTable{
    //技能or道具的各个属性对应的名字标签文字
    String[] primaryLabels = {"等级", "攻击力", "生命恢复", "魔法恢复", "能量恢复",
    "生命", "魔法", "能量", "经验", "武器", "盾牌", "戒指"};
    //次要标签，基本上是对设值的文字描述
    String[] secondaryLabels = {"等级:", "伤害:", "魔法消耗:", "资源回复:", "技能冷却:", "击晕时间:"};
}
