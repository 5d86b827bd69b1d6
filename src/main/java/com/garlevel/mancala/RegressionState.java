package com.garlevel.mancala;

/**
 * Builds numeric features of one board from the view of a fixed player, used as inputs to a linear
 * evaluation.
 */
public class RegressionState {

	private BoardState board;
	private int player;
	private int opponent;
	
	public RegressionState(BoardState board, int player) {
		this.board = board;
		this.player = player;
		// Players are numbered 0 and 1, so the opponent is always the other index; a player
		// outside 0..1 gives a meaningless opponent.
		opponent = 1 - player;
	}
	//computes an output for a specific regression state and feature set
	public int getFeature(int k) {
		// Feature numbers run 0 to 7; any other k falls through to the error print and returns -1.
		switch(k) {
		//bias weight constant
		case 0:
			return 1;
		//difference between player and opponent scores
		case 1:
			return board.getScore(player) - board.getScore(opponent);
		//score above drawing a tie
		case 2:
			// With 48 stones in play, 24 is half; a score of 30 gives 6, a score of 20 gives -4.
			return board.getScore(player) - 24;
		//opponent's score above drawing a tie
		case 3:
			return board.getScore(opponent) - 24;
		//number of stones on player’s side
		case 4:
			return board.stonesAt(player,0)+board.stonesAt(player,1)+board.stonesAt(player,2)+
					board.stonesAt(player,3)+board.stonesAt(player,4)+board.stonesAt(player,5);
		//number of stones on opponent's side
		case 5:
			return board.stonesAt(opponent,0)+board.stonesAt(opponent,1)+board.stonesAt(opponent,2)+
					board.stonesAt(opponent,3)+board.stonesAt(opponent,4)+board.stonesAt(opponent,5);
		//player's stones that the opponent can capture
		case 6:
			// Sums the player's stones sitting opposite an empty opponent pit that some opponent
			// move would land in.
			int j;
			int stonesCapturable = 0;
			
			for (int i = 0; i < 6; i++) {
				//check for player's stones the opponent could capture
				if (board.stonesAt(opponent, i) == 0 && board.stonesAt(player, i) != 0) {
					// Direction of sowing differs by side, so the landing pit is i + stones for
					// side 1 and j - stones for side 0.
					if (player == 1) {
						for (j = 0; j < i; j++) {
							//check for opponent's stones on stones to capture
							if (board.stonesAt(opponent, j) != 0 && board.stonesAt(opponent, j) + j == i)
								stonesCapturable += board.stonesAt(player, i);
						}
						// A pit holding 13 - j + i stones wraps all the way round and lands back
						// on pit i, adding the stone it drops there.
						for (j = i; j < 6; j++) {
								//check if capture spot will go around the board
								if (board.stonesAt(opponent, j) == 12 - j + i + 1)
									stonesCapturable += board.stonesAt(player, i) + 1;
						}
					}
					//player is on side 0
					else {
						for (j = i + 1; j < 6; j++) {
							//check for opponent's stones on stones to capture
							if (board.stonesAt(opponent, j) != 0 && j - board.stonesAt(opponent, j) == i) {
								stonesCapturable += board.stonesAt(player, i);
							}
						}
						for (j = 0; j <= i; j++) {
								//check if capture spot will go around the board
								if (board.stonesAt(opponent, j) == 12 - i + j + 1)
									stonesCapturable += board.stonesAt(player, i) + 1;
						}
					}
				}
			}
						
			return stonesCapturable;
		//opponent's stones that the player can capture
		case 7:
			// Mirror of feature 6 with the roles swapped: opponent stones the player could
			// capture.
			int x, y;
			int score=0;
			// iterate over every pit
			
			for (int z = 0; z < 6; z++) {
				//check if stone is ready to be captured
				if ((board.stonesAt(opponent,z) != 0)&&(board.stonesAt(player,z) == 0)) {
					if (opponent == 1) {
						for (x = 0; x < z; x++) {	
							if(board.stonesAt(player,x) != 0){ //check if directly over  opponent
							if ((board.stonesAt(player,x)+ x ) == z) {								
								score = score + board.stonesAt(opponent, z);
							  }
							}
						}	
						for (y = z; y < 6; y++) {
							if(board.stonesAt(player,y) == 12 - y + z + 1){
								score = score + board.stonesAt(opponent,z) + 1;		
							}
						}
					} 
					else {
						for (x = z + 1; x < 6; x++) {
							if (board.stonesAt(player,x) != 0 && (x - board.stonesAt(player,x)) == z) {
								score += board.stonesAt(opponent, z);
							}
						}
						for (y = 0; y <= z; y++) {
							if (board.stonesAt(player, y) == 12 - z + y + 1) {
								score += board.stonesAt(opponent, z) + 1;
							}
						}
					}
				}
			}
			return score;
		}
		// Reached only when k matched no case, since every case returns.
		System.out.println("ERROR: RegressionState.java = invalid feature number!");
		//fail
		return -1;
	}

}
