package com.h.a.z.u.ad;

public interface IAd
{
    public static enum AD_MODE
    {
        BANNER,
        INTERSTITIAL
    }

    /**
     * 1 to 9 are the banner positions that a positive BANNER setting digit names, the rest are
     * the game moments an interstitial is asked for.
     */
    public static enum AD_POS
    {
        LEFT_TOP(1),
        MIDDLE_TOP(2),
        RIGHT_TOP(3),
        LEFT_MIDDLE(4),
        MIDDLE_MIDDLE(5),
        RIGHT_MIDDLE(6),
        LEFT_BOTTOM(7),
        MIDDLE_BOTTOM(8),
        RIGHT_BOTTOM(9),
        GAME_START(10),
        GAME_PAUSE(11),
        GAME_PASSLEVEL(12),
        GAME_CUSTOM(13),
        GAME_EXIT(14);
        private int pos;

        private AD_POS(int pos)
        {
            this.pos = pos;
        }

        /**
         * A number without a position gives LEFT_TOP.
         */
        public static AD_POS valueOf(int pos)
        {
            for (AD_POS p : values())
            {
                if (p.pos == pos)
                    return p;
            }
            return LEFT_TOP;
        }

        public int getPos()
        {
            return pos;
        }
    }
}
