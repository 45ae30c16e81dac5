/*
 * Holds fixed layout numbers and a list of resource paths as public statics that other code reads
 * directly; nothing here computes values.
 */
package com.belrotra.game;

/**
 * These are mutable statics shared across the whole process, so a change made anywhere is seen by
 * every later reader. The first ten are the sizes in pixels of the word and digit strips and of
 * the menu buttons.
 */
public class ResourceConfig {
   public static int coverWordWidth = 124;
   public static int coverWordHeight = 220;
   public static int menuWordWidth = 124;
   public static int menuWordHeight = 220;
   public static int menuButtonWidth = 185;
   public static int menuButtonHeight = 52;
   public static int smallDigitStripWidth = 120;
   public static int smallDigitStripHeight = 11;
   public static int digitStripWidth = 156;
   public static int digitStripHeight = 20;
   /**
    * The remaining int fields are positions and sizes named for interface pieces. The panel and
    * button groups hold the same four values, and the coin, gem and both slot pairs all hold 172
    * and 44, so changing one group does not move the others.
    */
   public static int uiIconX = 50;
   public static int uiIconY = 50;
   public static int uiIconWidth = 50;
   public static int uiIconHeight = 50;
   public static int uiPanelX = 51;
   public static int uiPanelY = 50;
   public static int uiPanelWidth = 51;
   public static int uiPanelHeight = 50;
   public static int uiButtonX = 51;
   public static int uiButtonY = 50;
   public static int uiButtonWidth = 51;
   public static int uiButtonHeight = 50;
   public static int uiCoinX = 172;
   public static int uiCoinY = 44;
   public static int uiGemX = 172;
   public static int uiGemY = 44;
   public static int uiSlotAX = 172;
   public static int uiSlotAY = 44;
   public static int uiSlotBX = 172;
   public static int uiSlotBY = 44;
   /**
    * Each entry is a resource path starting with a slash; most name PNG images and the rest end in
    * .bin. Being final fixes only the array reference, so any element can still be replaced at run
    * time.
    */
   public static final String[] assetPaths = new String[]{"/a.bin", "/back.png", "/bi.bin", "/c.bin", "/coin_num.png", "/cover.png", "/cover_word.png", "/cp.png", "/crit.png", "/game_loading0.png", "/game_loading1.png", "/Guide_bingzhong.png", "/Guide_J.png", "/Guide_J2.png", "/Guide_jineng.png", "/Guide_J_4.png", "/Guide_J_6.png", "/Guide_kuaijie.png", "/Guide_mofa.png", "/Guide_shangxian.png", "/Guide_suoxu.png", "/Guide_ziyuan.png", "/hero_state.png", "/hp_rect.png", "/Introduce.png", "/jide.png", "/kaiselin.png", "/Map_box.png", "/Map_icon.png", "/Map_icon_1.png", "/Map_icon_2.png", "/Map_icon_3.png", "/Map_icon_4.png", "/menu_word.png", "/mp_rect.png", "/p0.bin", "/princess_head.png", "/Prop_Bar.png", "/ring.png", "/s.bin", "/sale_arrow.png", "/sale_game0.png", "/sale_game1.png", "/sale_game2.png", "/sale_belrotra.png", "/sale_rightkey.png", "/sd.bin", "/shield.png", "/skill_cd.png", "/sms_word1.png", "/sms_word2.png", "/sms_word3.png", "/stat_word0.png", "/stat_word1.png", "/stat_word2.png", "/systembar.png", "/title.png", "/uc.png", "/ui_arrow0.png", "/ui_arrow1.png", "/ui_arrow2.png", "/ui_arrow3.png", "/ui_avator.png", "/ui_background.png", "/ui_block.png", "/ui_block2.png", "/ui_box.png", "/ui_frame0.png", "/ui_frame1a.png", "/ui_frame1b.png", "/ui_frame1c.png", "/ui_frame2a.png", "/ui_frame2b.png", "/ui_frame2c.png", "/ui_frameword.png", "/ui_left.png", "/ui_level_bossicon.png", "/ui_level_name.png", "/ui_level_num.png", "/ui_lock0.png", "/ui_lock1.png", "/ui_money.png", "/ui_num0.png", "/ui_num1.png", "/ui_num2.png", "/ui_num3.png", "/ui_num4.png", "/ui_press5.png", "/ui_selectframe.png", "/ui_selector.png", "/ui_selectskill.png", "/ui_skill1.png", "/ui_skill1_1.png", "/ui_skill2.png", "/ui_skill2_1.png", "/ui_skill3.png", "/ui_skill3_1.png", "/ui_soldier.png", "/ui_yesno_01.png", "/ui_yesno_02.png", "/ui_yesno_03.png", "/ui_yesno_04.png", "/ui_yesno_05.png", "/units_1.png", "/weapon.png", "/word.bin", "/xp_coin_word.png", "/xp_num.png"};
}
