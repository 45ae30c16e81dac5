/*
 * Holds the game's tuning numbers as constant arrays on an interface with no methods, so code
 * reads them by name or by implementing the interface. Many tables run in parallel and share an
 * index. The per-level tables have twenty entries or rows each: LEVEL_SPAWNS, BASE_HEALTH,
 * ENEMY_LEVELS, each LEVEL_REWARDS row, ENEMY_GOLD_DROPS and MILESTONE_LEVELS. Six-entry tables
 * line up with the six unit rows. Eight-entry tables such as ENEMY_CAPS and ENEMY_EXP line up with
 * each other, so resizing one table means resizing its partners.
 */
package com.game;

/**
 * 游戏平衡性配置接口
 */
public interface GameBalance {

    /**
     * Five packed ints; they print as negative because each has its top bit set.
     */
    public static final int[] BG_ARGB = {-870574270, -867481017, -872019952, -863666808, -869188255};

    /**
     * Two rows of three 24-bit hex colours with no alpha byte; every entry of row 1 is the same
     * value.
     */
    public static final int[][] HEALTH_BAR_COLORS = {{0x00FF00, 0x00FFFF, 0x00FF00}, {0xFF0000, 0xFF0000, 0xFF0000}};

    /**
     * Same shape as HEALTH_BAR_COLORS, but the first two entries of row 0 are swapped, and row 1
     * is the same.
     */
    public static final int[][] MINIMAP_COLORS = {{0x00FFFF, 0x00FF00, 0x00FF00}, {0xFF0000, 0xFF0000, 0xFF0000}};

    /**
     * The two rows differ only in the third value, 270 against 324, a gap of 54.
     */
    public static final int[][] SPAWN_POSITIONS = {{0, 960, 270, 35}, {0, 960, 324, 35}};

    /**
     * Six rows, as many as UNIT_ATTACK_SPEEDS and BASE_GROWTH; only the last row has a nonzero
     * second value.
     */
    public static final int[][] UNIT_CAPS = {
        {9, 0},
        {7, 0},
        {8, 0},
        {6, 0},
        {5, 0},
        {1, 300}
    };

    /**
     * Eight entries, matching ENEMY_EXP and the width of each ENEMY_GOLD_DROPS row.
     */
    public static final int[] ENEMY_CAPS = {10, 8, 9, 6, 4, 2, 1, 1};

    /**
     * Twenty rows, one per level, like the other 20-entry tables. Only the first five rows have a
     * fourth value per entry; the rest have three, so reading index 3 past row 4 throws.
     */
    public static final int[][][] LEVEL_SPAWNS = {
        {{11, 150, 1, 1}},
        {{11, 150, 1, 3}, {11, 650, 1, 3}, {13, 405, 1, 3}, {13, 650, 1, 3}, {17, 900, 1, 3}},
        {{11, 150, 1, 6}, {11, 650, 1, 6}, {13, 500, 1, 6}, {13, 650, 1, 6}, {12, 620, 1, 6}, {17, 900, 1, 6}},
        {{11, 150, 1, 8}, {11, 650, 1, 8}, {12, 620, 1, 8}, {13, 610, 1, 8}, {13, 650, 1, 8}, {17, 900, 1, 8}},
        {{11, 175, 1, 11}, {14, 800, 1, 11}},
        {{11, 150, 1}, {11, 650, 1}, {12, 600, 1}, {13, 610, 1}, {14, 660, 1}, {17, 850, 1}},
        {{11, 150, 1}, {11, 650, 1}, {12, 600, 1}, {13, 610, 1}, {14, 660, 1}, {17, 850, 1}},
        {{11, 150, 1}, {11, 650, 1}, {12, 600, 1}, {14, 680, 1}, {13, 620, 1}, {17, 800, 1}},
        {{11, 150, 1}, {11, 650, 1}, {12, 600, 1}, {14, 700, 1}, {13, 650, 1}, {17, 750, 1}},
        {{11, 200, 1}, {12, 1000, 1}, {14, 900, 1}, {16, 1400, 1}},
        {{11, 150, 1}, {12, 550, 1}, {13, 600, 1}, {14, 700, 1}, {16, 900, 1}, {17, 700, 1}},
        {{11, 150, 1}, {12, 550, 1}, {13, 600, 1}, {14, 700, 1}, {16, 900, 1}, {17, 700, 1}},
        {{11, 150, 1}, {12, 550, 1}, {13, 600, 1}, {14, 700, 1}, {16, 900, 1}, {17, 700, 1}},
        {{11, 150, 1}, {12, 550, 1}, {13, 600, 1}, {14, 700, 1}, {16, 900, 1}, {17, 700, 1}},
        {{11, 170, 1}, {12, 950, 1}, {13, 900, 1}, {15, 1000, 1}, {16, 1500, 1}},
        {{11, 150, 1}, {12, 500, 1}, {13, 700, 1}, {15, 800, 1}, {16, 1000, 1}, {17, 700, 1}},
        {{11, 150, 1}, {12, 500, 1}, {13, 700, 1}, {15, 800, 1}, {16, 1000, 1}, {17, 700, 1}},
        {{11, 150, 1}, {12, 500, 1}, {13, 700, 1}, {15, 800, 1}, {16, 1000, 1}, {17, 700, 1}},
        {{11, 160, 1}, {12, 500, 1}, {13, 700, 1}, {15, 800, 1}, {16, 1000, 1}, {17, 700, 1}},
        {{11, 150, 1}, {12, 850, 1}, {13, 900, 1}, {16, 1600, 1}}
    };

    /**
     * Two rows of eleven values each.
     */
    public static final int[][] HERO_STATS = {
        {900, 90, 40, 2, 2, 16, 16, 50, 120, 0, 8},
        {380, 4, 4, 0, 0, 0, 0, 0, 0, 0, 4}
    };

    /**
     * The last column rises 0, 100, 400, 800, 1000 here and in SUMMON_SKILL_TIERS and STORM_SKILL_TIERS.
     * It stays ascending and is the same in all three tables.
     */
    public static final int[][] STRIKE_SKILL_TIERS = {
        {30, 50, 40, 55, 30, 0},
        {32, 60, 40, 65, 45, 100},
        {34, 70, 45, 75, 55, 400},
        {38, 75, 45, 85, 65, 800},
        {40, 80, 45, 95, 75, 1000}
    };

    /**
     * The first column climbs 6, 9, 13, 16, 20 across the five tiers.
     */
    public static final int[][] SUMMON_SKILL_TIERS = {
        {6, 40, 15, 0},
        {9, 40, 20, 100},
        {13, 45, 25, 400},
        {16, 45, 30, 800},
        {20, 50, 35, 1000}
    };

    /**
     * The first column climbs by exactly 3 per tier, from 8 to 20.
     */
    public static final int[][] STORM_SKILL_TIERS = {
        {8, 70, 55, 0},
        {11, 70, 55, 100},
        {14, 80, 60, 400},
        {17, 80, 60, 800},
        {20, 80, 60, 1000}
    };

    /**
     * Ten entries; the first six are 75 and the last four are 55.
     */
    public static final int[] ENEMY_STUN_TICKS = {75, 75, 75, 75, 75, 75, 55, 55, 55, 55};

    /**
     * Row 0 stands apart: its middle value of 4000 is above every later row, and those rows rise
     * from 0 to 2000. The price column (3) of SHIELD_STATS and RING_STATS has the same shape, with
     * a larger row 0 before an ascending run.
     */
    public static final int[][] SWORD_STATS = {
        {190, 4000, 15},
        {8, 0, 5},
        {38, 100, 7},
        {60, 600, 9},
        {80, 800, 11},
        {100, 1000, 13},
        {140, 1200, 17},
        {160, 1400, 19},
        {180, 1600, 21},
        {200, 1800, 23},
        {220, 2000, 25}
    };

    /**
     * From row 4 on, the first column rises by 600 per row, 2450 to 5450. From row 2 on, the
     * second column's gaps grow by 14400 each step: 26400, 40800, 55200, and so on up to 127200.
     */
    public static final int[][] EXPERIENCE_TIERS = {
        {200, 0}, {20, 14000}, {30, 40400}, {40, 81200}, {2450, 136400},
        {3050, 206000}, {3650, 290000}, {4250, 388400}, {4850, 501200}, {5450, 628400}
    };

    /**
     * As with the price column, column 0 ascends from 200 to 22000 over rows 1 to 10, while row 0
     * holds 19000.
     */
    public static final int[][] SHIELD_STATS = {
        {19000, 200, 100, 4000},
        {200, 10, 5, 0},
        {2500, 30, 15, 100},
        {5500, 50, 25, 600},
        {7800, 70, 35, 800},
        {10000, 90, 45, 1000},
        {12000, 130, 80, 1200},
        {14000, 150, 100, 1400},
        {16000, 170, 120, 1600},
        {18000, 200, 150, 1800},
        {22000, 250, 200, 2000}
    };

    /**
     * Over rows 1 to 5 the price column steps by exactly 1000, from 0 to 4000.
     */
    public static final int[][] RING_STATS = {
        {320, 2, 3, 6000},
        {10, 1, 1, 0},
        {90, 1, 2, 1000},
        {185, 2, 2, 2000},
        {300, 3, 3, 3000},
        {420, 3, 4, 4000}
    };

    /**
     * Each row's first value equals the matching BASE_GROWTH entry. Row 0 from index 1 on is 35
     * times (index + 1); for example, index 19 gives 35 × 20 = 700. Rows 4 and 5 both end at 1300.
     */
    public static final int[][] UNIT_UPGRADE_COSTS = {
        {50, 70, 105, 140, 175, 210, 245, 280, 315, 350, 385, 420, 455, 490, 525, 560, 595, 630, 665, 700},
        {60, 102, 153, 204, 255, 306, 357, 408, 459, 510, 561, 612, 663, 714, 765, 816, 867, 918, 969, 1020},
        {55, 88, 132, 176, 220, 264, 308, 352, 396, 440, 484, 528, 572, 616, 660, 704, 748, 792, 836, 880},
        {75, 150, 225, 300, 375, 450, 525, 600, 675, 750, 825, 900, 975, 1050, 1125, 1200, 1275, 1350, 1425, 1500},
        {70, 133, 200, 266, 333, 399, 465, 532, 599, 665, 731, 798, 865, 931, 997, 1064, 1130, 1197, 1263, 1300},
        {70, 130, 200, 260, 330, 390, 460, 530, 590, 660, 730, 790, 860, 930, 990, 1060, 1100, 1190, 1260, 1300}
    };

    /**
     * Six rows of two eight-value entries. In the first entry of row 0, column 6 is half of column
     * 5 (450 to 225), while rows 1 to 5 repeat the same value. Most second entries pair 900 with
     * 450.
     */
    public static final int[][][] UNIT_CONFIG = {
        {{250,18,3,10,0,450,225,10},{420,22,0,0,0,900,300,10}},
        {{4000,100,2,30,0,375,375,5},{1500,37,0,0,0,900,450,5}},
        {{240,120,2,20,0,1050,1050,6},{180,62,0,0,0,900,450,5}},
        {{1900,400,2,50,0,2100,2100,4},{330,80,0,50,0,4410,2205,4}},
        {{1600,55,1,40,0,1125,1125,3},{310,9,0,0,0,900,450,5}},
        {{5000,120,2,34,0,1875,1875,1},{2500,60,0,0,0,900,450,5}}
    };

    /**
     * Eleven rows of seven-value entries. The first ten rows have two entries each, and the last
     * has nine. In that last row column 5 rises from 5250 to 84630 and then drops to 0 in the
     * final entry.
     */
    public static final int[][][] ENEMY_STATS = {
        {{200,18,3,0,0,450,225},{165,9,0,0,0,900,300}},
        {{880,35,2,0,0,375,375},{570,16,0,0,0,900,450}},
        {{95,44,2,0,0,1050,1050},{65,25,0,0,0,2310,1155}},
        {{260,55,2,40,0,1125,1125},{175,27,0,0,0,2400,1200}},
        {{320,70,2,50,0,2100,2100},{215,32,0,50,0,4410,2205}},
        {{1000,50,4,60,0,1875,1875},{650,25,0,60,0,3900,1950}},
        {{500,25,3,70,0,3150,3150},{773,11,0,0,0,6510,3255}},
        {{2000,25,1,80,0,2625,2625},{1700,14,0,80,0,5400,2700}},
        {{4000,35,1,90,0,4200,4200},{3900,25,0,90,0,8619,4305}},
        {{3000,30,1,100,0,3375,3375},{2700,20,0,100,0,6900,3450}},
        {{80,3,2,110,0,5250,5250},{1250,112,2,110,0,10710,5355},{1275,115,2,110,0,16380,5460},{1325,119,2,110,0,28350,5670},{1375,124,2,110,0,41160,5880},{1450,130,2,110,0,61950,6195},{1525,137,2,110,0,84630,6510},{1625,146,2,110,0,117810,6930},{1775,160,2,110,0,0,7560}}
    };

    /**
     * Twenty flags, true at indices 0, 4, 9, 14 and 19. These five trues match the five BOSS_KINDS
     * entries. Except at 0, the LEVEL_SPAWNS rows at these indices are shorter than the six-entry
     * rows next to them.
     */
    public static final boolean[] MILESTONE_LEVELS = {
        true, false, false, false, true, false, false, false, false, true,
        false, false, false, false, true, false, false, false, false, true
    };

    /**
     * Five byte values from 17 to 20, with 18 appearing twice.
     */
    public static final byte[] BOSS_KINDS = {17, 18, 18, 19, 20};

    /**
     * Twenty rows, one per level, of 8 values each.
     */
    public static final int[][] ENEMY_GOLD_DROPS = {
        {1, 2, 1, 3, 3, 4, 4, 5}, {1, 2, 1, 3, 3, 4, 4, 5}, {1, 2, 1, 3, 3, 4, 4, 5}, {1, 2, 1, 3, 3, 4, 4, 5},
        {1, 3, 2, 4, 4, 5, 5, 10}, {1, 3, 2, 4, 4, 5, 5, 10}, {1, 3, 2, 4, 4, 5, 5, 10}, {1, 3, 2, 4, 4, 5, 5, 10},
        {2, 3, 2, 4, 4, 5, 5, 10}, {2, 3, 3, 4, 4, 6, 6, 15}, {2, 3, 3, 4, 4, 6, 6, 15}, {2, 3, 3, 4, 4, 6, 6, 15},
        {2, 3, 3, 4, 4, 6, 6, 15}, {2, 3, 3, 4, 4, 6, 6, 15}, {2, 3, 3, 4, 4, 7, 7, 15}, {2, 3, 3, 4, 4, 7, 7, 15},
        {2, 3, 3, 4, 4, 7, 7, 15}, {3, 3, 3, 4, 4, 7, 7, 15}, {3, 3, 3, 4, 4, 7, 7, 15}, {3, 3, 3, 4, 4, 7, 7, 15}
    };

    /**
     * Six entries, one per unit row, like BASE_GROWTH.
     */
    public static final int[] UNIT_ATTACK_SPEEDS = {46, 50, 15, 46, 88, 40};

    /**
     * A two-value pair.
     */
    public static final int[] ARCHER_STATS = {160, 10};

    /**
     * A two-value pair whose second value is 0.
     */
    public static final int[] MAGE_STATS = {145, 0};

    /**
     * Eight short values; ENEMY_GOLD_DROPS rows 4 to 7 agree with them only at indices 0 to 3 and
     * 7.
     */
    public static final short[] ENEMY_EXP = {1, 3, 2, 4, 5, 6, 7, 10};

    /**
     * Ascending, with one entry per level, 20 in all, like BASE_HEALTH and each row of
     * LEVEL_REWARDS.
     */
    public static final short[] ENEMY_LEVELS = {1, 3, 6, 8, 10, 12, 14, 16, 19, 22, 25, 28, 31, 34, 37, 39, 41, 43, 45, 47};

    /**
     * Identical to the first column of UNIT_UPGRADE_COSTS.
     */
    public static final short[] BASE_GROWTH = {50, 60, 55, 75, 70, 70};

    /**
     * Twenty ascending values, from 800 up to 121000.
     */
    public static final int[] BASE_HEALTH = {800, 4000, 5000, 6000, 7000, 8000, 9000, 10000, 12000, 15000, 17000, 29000, 32000, 46000, 51000, 67000,
        74000, 82000, 101000, 121000};

    /**
     * Both rows hold twenty values; row 1 stays at 10 from index 3 through 7 before rising again.
     */
    public static final int[][] LEVEL_REWARDS = {
        {30, 50, 70, 90, 110, 130, 150, 170, 200, 220, 250, 300, 340, 370, 400, 450, 500, 550, 600, 700},
        {5, 7, 9, 10, 10, 10, 10, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70}
    };

    /**
     * Nine ascending values that step by 4 up to 17, then by 5 up to 37.
     */
    public static final int[] UNLOCK_LEVELS = {1, 5, 9, 13, 17, 22, 27, 32, 37};

    /**
     * Four ascending values, from 3 to 30.
     */
    public static final int[] RING_UNLOCK_LEVELS = {3, 10, 20, 30};
}
