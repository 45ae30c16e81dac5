package com.game;

/**
 * 主角状态界面与技能升级界面的标签文字
 *
 */
public interface StringTable{
    //主角状态界面的各项标签文字
    String[] heroStatusLabels = {"等级", "攻击力", "生命恢复", "魔法恢复", "能量恢复",
    "生命", "魔法", "能量", "经验", "武器", "盾牌", "戒指"};
    //技能升级界面的各项标签文字
    String[] skillStatLabels = {"等级:", "伤害:", "魔法消耗:", "资源回复:", "技能冷却:", "击晕时间:"};
}
