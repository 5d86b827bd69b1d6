package com.garlevel.mancala;

public class MancalaEngine extends CustomCanvas implements CustomEventListener {

    public static BoardState gs;
    public static UIMove uimove;

    public String localUserName;
    public String nextTurn;

    /**
     * Lays out one of fourteen fixed board presets, chosen by getStrategyId(). Any other id leaves
     * the board and the stone list as they are. Each branch writes every pit three ways, and the
     * three must agree. setGrid holds the count the game logic reads. setDisplayStonesAt holds the
     * count that is drawn. StonesVector gets one Stone per counted stone. If you change a number
     * in only one of these places, what is shown no longer matches what is played.
     */
    private void loadStrategy() {
        // getStrategyId() is called again in each else-if test. It must return the same value for
        // the whole call, or the chain could pick a later branch, or none, partway through.
        if(getStrategyId() == 0){
            // Rows 0 and 1 and columns 0 to 5 are the only coordinates used in any preset. Pits
            // that are not named here keep whatever counts gs already held.
            gs.setGrid(0, 4, 2);
            gs.setGrid(0, 5, 1);
            gs.setGrid(1, 0, 1);
            gs.setGrid(1, 1, 2);

            // These display counts repeat the setGrid values above exactly, pit for pit.
            gs.setDisplayStonesAt(0, 4, 2);
            gs.setDisplayStonesAt(0, 5, 1);
            gs.setDisplayStonesAt(1, 0, 1);
            gs.setDisplayStonesAt(1, 1, 2);

            // Stones are appended, not replaced. The list is only consistent with the counts if it
            // holds no stones for these pits beforehand.
            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,4,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,1,-1,-1,i));

            // A single stone in a pit is sometimes given index 1 rather than 0. Keep these values
            // as written if the placement is to stay as it is now.
            uimove.StonesVector.addElement(new Stone(1,0,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(0,5,-1,-1,1));
        } else if(getStrategyId() == 1){
            // Most presets mirror each other across the rows: pit (0, c) matches pit (1, 5 - c).
            // Here that gives 3 at (0,3) and (1,2), and 1 at (0,4) and (1,1). Strategy 13 does not
            // follow this pattern.
            gs.setGrid(0, 3, 3);
            gs.setGrid(0, 4, 1);
            gs.setGrid(1, 2, 3);
            gs.setGrid(1, 1, 1);

            gs.setDisplayStonesAt(0, 3, 3);
            gs.setDisplayStonesAt(0, 4, 1);
            gs.setDisplayStonesAt(1, 2, 3);
            gs.setDisplayStonesAt(1, 1, 1);

            // For this preset the list gets 3 + 3 + 1 + 1 = 8 stones, which is the sum of the four
            // setGrid counts.
            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,1,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(0,4,-1,-1,1));
        } else if(getStrategyId() == 2){
            gs.setGrid(0, 1, 1);
            gs.setGrid(0, 3, 3);
            gs.setGrid(1, 2, 3);
            gs.setGrid(1, 4, 1);

            gs.setDisplayStonesAt(0, 1, 1);
            gs.setDisplayStonesAt(0, 3, 3);
            gs.setDisplayStonesAt(1, 2, 3);
            gs.setDisplayStonesAt(1, 4, 1);

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,1,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(1,4,-1,-1,1));
        } else if(getStrategyId() == 3){
            // This preset fills six pits, three per row, giving 5 stones on each side.
            gs.setGrid(0, 3, 3);
            gs.setGrid(0, 2, 1);
            gs.setGrid(0, 5, 1);
            gs.setGrid(1, 3, 1);
            gs.setGrid(1, 2, 3);
            gs.setGrid(1, 0, 1);

            gs.setDisplayStonesAt(0, 3, 3);
            gs.setDisplayStonesAt(0, 2, 1);
            gs.setDisplayStonesAt(0, 5, 1);
            gs.setDisplayStonesAt(1, 3, 1);
            gs.setDisplayStonesAt(1, 2, 3);
            gs.setDisplayStonesAt(1, 0, 1);

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,2,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(0,5,-1,-1,0));

            uimove.StonesVector.addElement(new Stone(1,0,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(1,3,-1,-1,2));
        } else if(getStrategyId() == 4){
            // Here row 0 is fully set up, counts and stones, before row 1 is touched. The end
            // result is the same as in the other branches: 7 stones per row, and the list matches
            // the grid.
            gs.setGrid(0, 1, 1);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 5, 1);
            gs.setGrid(0, 4, 1);

            gs.setDisplayStonesAt(0, 1, 1);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 5, 1);
            gs.setDisplayStonesAt(0, 4, 1);

            uimove.StonesVector.addElement(new Stone(0,1,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(0,5,-1,-1,0));
            // Four stones use indices 0 to 3. That is the largest count in this preset that needs
            // no wrap.
            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));
            uimove.StonesVector.addElement(new Stone(0,4,-1,-1,1));

            gs.setGrid(1, 0, 1);
            gs.setGrid(1, 1, 1);
            gs.setGrid(1, 3, 4);
            gs.setGrid(1, 4, 1);

            gs.setDisplayStonesAt(1, 0, 1);
            gs.setDisplayStonesAt(1, 1, 1);
            gs.setDisplayStonesAt(1, 3, 4);
            gs.setDisplayStonesAt(1, 4, 1);

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));
            uimove.StonesVector.addElement(new Stone(1,1,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(1,0,-1,-1,0));
            uimove.StonesVector.addElement(new Stone(1,4,-1,-1,2));
        } else if(getStrategyId() == 5){
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 4, 1);
            gs.setGrid(0, 5, 1);
            gs.setGrid(1, 1, 1);
            gs.setGrid(1, 0, 1);
            gs.setGrid(1, 3, 4);

            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 4, 1);
            gs.setDisplayStonesAt(0, 5, 1);
            gs.setDisplayStonesAt(1, 1, 1);
            gs.setDisplayStonesAt(1, 0, 1);
            gs.setDisplayStonesAt(1, 3, 4);

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,4,-1,-1,0));
            uimove.StonesVector.addElement(new Stone(0,5,-1,-1,1));

            uimove.StonesVector.addElement(new Stone(1,1,-1,-1,0));
            uimove.StonesVector.addElement(new Stone(1,0,-1,-1,1));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));

        } else if(getStrategyId() == 6){
            // This is the first preset with a pit holding more than four stones: (0,1) and (1,4)
            // each have 5.
            gs.setGrid(0, 1, 5);
            gs.setGrid(0, 3, 2);
            gs.setGrid(0, 4, 1);
            gs.setGrid(1, 1, 1);
            gs.setGrid(1, 2, 2);
            gs.setGrid(1, 4, 5);

            gs.setDisplayStonesAt(0, 1, 5);
            gs.setDisplayStonesAt(0, 3, 2);
            gs.setDisplayStonesAt(0, 4, 1);
            gs.setDisplayStonesAt(1, 1, 1);
            gs.setDisplayStonesAt(1, 2, 2);
            gs.setDisplayStonesAt(1, 4, 5);

            for(int i = 0 ; i < 5; i++)
                uimove.StonesVector.addElement(new Stone(0,1,-1,-1,i%4));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,4,-1,-1,0));


            for(int i = 0 ; i < 5; i++)
                uimove.StonesVector.addElement(new Stone(1,4,-1,-1,i%4));
            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,1,-1,-1,0));
        } else if(getStrategyId() == 7){
            // Eight pits are filled, with 10 stones on each side: 3 + 4 + 2 + 1 and 3 + 2 + 4 + 1.
            gs.setGrid(0, 0, 3);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 3, 2);
            gs.setGrid(0, 5, 1);
            gs.setGrid(1, 0, 1);
            gs.setGrid(1, 3, 4);
            gs.setGrid(1, 2, 2);
            gs.setGrid(1, 5, 3);

            gs.setDisplayStonesAt(0, 0, 3);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 3, 2);
            gs.setDisplayStonesAt(0, 5, 1);
            gs.setDisplayStonesAt(1, 0, 1);
            gs.setDisplayStonesAt(1, 3, 4);
            gs.setDisplayStonesAt(1, 2, 2);
            gs.setDisplayStonesAt(1, 5, 3);

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(0,0,-1,-1,i));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,5,-1,-1,0));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,5,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,0,-1,-1,0));


        } else if(getStrategyId() == 8){
            // There are 13 stones per row. The two 5-stone pits use i % 4, and the rest count up
            // directly.
            gs.setGrid(0, 1, 5);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 3, 2);
            gs.setGrid(0, 4, 2);
            gs.setGrid(1, 1, 2);
            gs.setGrid(1, 2, 3);
            gs.setGrid(1, 3, 2);
            gs.setGrid(1, 4, 5);

            gs.setDisplayStonesAt(0, 1, 5);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 3, 2);
            gs.setDisplayStonesAt(0, 4, 2);
            gs.setDisplayStonesAt(1, 1, 2);
            gs.setDisplayStonesAt(1, 2, 3);
            gs.setDisplayStonesAt(1, 3, 2);
            gs.setDisplayStonesAt(1, 4, 5);

            for(int i = 0 ; i < 5; i++)
                uimove.StonesVector.addElement(new Stone(0,1,-1,-1,i%4));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,4,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));


            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,1,-1,-1,i));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));

            for(int i = 0 ; i < 5; i++)
                uimove.StonesVector.addElement(new Stone(1,4,-1,-1,i%4));

        } else if(getStrategyId() == 9){
            // Row 0 holds 6 + 3 + 3 = 12 stones and row 1 holds 2 + 3 + 4 + 1 = 10. This preset is
            // not balanced.
            gs.setGrid(0, 0, 6);
            gs.setGrid(0, 2, 3);
            gs.setGrid(0, 4, 3);
            gs.setGrid(1, 1, 2);
            gs.setGrid(1, 2, 3);
            gs.setGrid(1, 3, 4);
            gs.setGrid(1, 4, 1);

            gs.setDisplayStonesAt(0, 0, 6);
            gs.setDisplayStonesAt(0, 2, 3);
            gs.setDisplayStonesAt(0, 4, 3);
            gs.setDisplayStonesAt(1, 1, 2);
            gs.setDisplayStonesAt(1, 2, 3);
            gs.setDisplayStonesAt(1, 3, 4);
            gs.setDisplayStonesAt(1, 4, 1);

            for(int i = 0 ; i < 6; i++)
                uimove.StonesVector.addElement(new Stone(0,0,-1,-1,i%4));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(0,4,-1,-1,i));


            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,1,-1,-1,i));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,4,-1,-1,0));
        } else if(getStrategyId() == 10){
            // Row 0 holds 11 stones and row 1 holds 7. Every stone appended below corresponds to
            // one of these counts.
            gs.setGrid(0, 0, 6);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 3, 1);
            gs.setGrid(1, 1, 2);
            gs.setGrid(1, 2, 1);
            gs.setGrid(1, 3, 4);

            gs.setDisplayStonesAt(0, 0, 6);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 3, 1);
            gs.setDisplayStonesAt(1, 1, 2);
            gs.setDisplayStonesAt(1, 2, 1);
            gs.setDisplayStonesAt(1, 3, 4);

            for(int i = 0 ; i < 6; i++)
                uimove.StonesVector.addElement(new Stone(0,0,-1,-1,i%4));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,3,-1,-1,0));


            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,1,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,2,-1,-1,0));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));
        } else if(getStrategyId() == 11){
            // The (0,1)/(1,4) pair mirrors with 5 each, and (0,2)/(1,3) with 4 each. But (0,3) has
            // 1 while (1,2) has 2, so the rows are 10 and 11.
            gs.setGrid(0, 1, 5);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 3, 1);
            gs.setGrid(1, 4, 5);
            gs.setGrid(1, 2, 2);
            gs.setGrid(1, 3, 4);

            gs.setDisplayStonesAt(0, 1, 5);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 3, 1);
            gs.setDisplayStonesAt(1, 4, 5);
            gs.setDisplayStonesAt(1, 2, 2);
            gs.setDisplayStonesAt(1, 3, 4);

            for(int i = 0 ; i < 5; i++)
                uimove.StonesVector.addElement(new Stone(0,1,-1,-1,i%4));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,3,-1,-1,0));


            for(int i = 0 ; i < 5; i++)
                uimove.StonesVector.addElement(new Stone(1,4,-1,-1,i%4));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));
        } else if(getStrategyId() == 12){

            // Both rows hold 13 stones. The pairs (0,0)/(1,5), (0,2)/(1,3)... do not all mirror,
            // so check each pit against its own loop below.
            gs.setGrid(0, 0, 6);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 3, 2);
            gs.setGrid(0, 4, 1);
            gs.setGrid(1, 5, 6);
            gs.setGrid(1, 2, 3);
            gs.setGrid(1, 1, 2);
            gs.setGrid(1, 0, 1);

            gs.setDisplayStonesAt(0, 0, 6);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 3, 2);
            gs.setDisplayStonesAt(0, 4, 1);
            gs.setDisplayStonesAt(1, 5, 6);
            gs.setDisplayStonesAt(1, 2, 3);
            gs.setDisplayStonesAt(1, 1, 2);
            gs.setDisplayStonesAt(1, 0, 1);

            for(int i = 0 ; i < 6; i++)
                uimove.StonesVector.addElement(new Stone(0,0,-1,-1,i%4));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,4,-1,-1,0));


            for(int i = 0 ; i < 6; i++)
                uimove.StonesVector.addElement(new Stone(1,5,-1,-1,i%4));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,1,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,0,-1,-1,0));


        } else if(getStrategyId() == 13){
            // This preset is the largest and is not mirrored. Row 0 holds 4 + 4 + 2 + 9 + 7 = 26
            // stones and row 1 holds 4 + 7 + 8 + 1 = 20, so the list grows by 46.
            gs.setGrid(0, 1, 4);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 3, 2);
            gs.setGrid(0, 4, 9);
            gs.setGrid(0, 5, 7);

            gs.setGrid(1, 3, 4);
            gs.setGrid(1, 2, 7);
            gs.setGrid(1, 1, 8);
            gs.setGrid(1, 5, 1);

            gs.setDisplayStonesAt(0, 1, 4);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 3, 2);
            gs.setDisplayStonesAt(0, 4, 9);
            gs.setDisplayStonesAt(0, 5, 7);
            gs.setDisplayStonesAt(1, 3, 4);
            gs.setDisplayStonesAt(1, 2, 7);
            gs.setDisplayStonesAt(1, 1, 8);
            gs.setDisplayStonesAt(1, 5, 1);

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,1,-1,-1,i));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            for(int i = 0 ; i < 9; i++)
                uimove.StonesVector.addElement(new Stone(0,4,-1,-1,i%4));

            for(int i = 0 ; i < 7; i++)
                uimove.StonesVector.addElement(new Stone(0,5,-1,-1,i%4));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));

            for(int i = 0 ; i < 7; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i%4));

            for(int i = 0 ; i < 8; i++)
                uimove.StonesVector.addElement(new Stone(1,1,-1,-1,i%4));

            uimove.StonesVector.addElement(new Stone(1,5,-1,-1,0));
        }
    }


    /**
     * This returns the field as it stands. It may be null if nothing has assigned it.
     */
    public String getNextTurn() {
        return nextTurn;
    }

    /**
     * This returns the stored name unchanged. It may be null if it was never set.
     */
    public String getLocalUserName() {
        return localUserName;
    }
}
