package com.garlevel.mancala;

import com.garlevel.util.Util;

import java.util.Vector;

/**
 * Medium-difficulty opponent: half of its moves come from the strong player and half are random.
 */
public class Med_MinMax_Player implements MancalaPlayer
{

	private int player;

	public static Med_MinMax_Player medplayer;
	/**
	 * Static, so the alternation is shared by every instance and carries on from game to game.
	 */
	static int count;

	public Med_MinMax_Player(int player) {
		this.player = player;
	}

	public static Med_MinMax_Player getInstance() {
		if (medplayer == null) {
			medplayer = new Med_MinMax_Player(1);
		}
		return medplayer;
	}

	// Alternates between the strong player's move and a random valid pit
	public int getNextMove(BoardState abBoard) throws Exception {

		int returnValue = 0;
		int maxpit = 0;
		count++;

		// Even counts use the strong player and odd counts a random valid pit, so the first move
		// is random.
		int nextInt = count % 2;
		if (nextInt == 0) {
			returnValue = High_MinMax_Player
					.getInstance().getNextMove(abBoard);
		} else {
			Vector<Integer> pitvector = new Vector<Integer>();

			for (int j = 0; j < 6; j++) {
				if (abBoard.isValidMove(j)) {
					pitvector.add(new Integer(j));
				}
			}
			// With a single valid pit the random pick is skipped and index 0 is used; an empty
			// list makes elementAt throw.
			if (pitvector.size() != 1) {
				// getRandomNumber includes both bounds, so the last index is size - 1.
				maxpit = Util.getRandomNumber(0, pitvector.size() - 1);
			}
			returnValue = pitvector.elementAt(maxpit)
					.intValue();
		}

		return returnValue;

	}

	public int negaScout(Node currentNode, int depth, int alpha, int beta) {
		int v;
		int score = 0;
		int a = alpha;
		int b = beta;
		// Leaves are scored for the side to move, as negamax needs; evalFunction counts for this
		// player's side.
		if (currentNode.getBoard().checkEndGame() || depth == 0) {
			v = evalFunction(currentNode.getBoard());
			if (currentNode.getBoard().CurrentPlayer() != (player == 1 ? 0 : 1))
				v = -v;
		} else {
			int i = 0;
			for (i = 0; i < 6; i++) {

				if (currentNode.getBoard().isValidMove(i)) {

					BoardState copyboard = currentNode.getBoard().copy();
					try {
						copyboard.playMove(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Node prev = new Node(copyboard, 0);

					// The window is negated and swapped for the opponent's view, e.g. (a, b) = (3,
					// 4) becomes (-4, -3); after a free turn the same side moves, so nothing is negated.
					boolean freeTurn = copyboard.CurrentPlayer() == currentNode.getBoard().CurrentPlayer();
					score = freeTurn ? negaScout(prev, depth - 1, a, b) : -negaScout(prev, depth - 1, -b, -a);
					if (score > a && score < beta) {
						// A second search with the full window runs only after the first child.
						if (i > 0)
							a = freeTurn ? negaScout(prev, depth - 1, score, beta)
									: -negaScout(prev, depth - 1, -beta, -score);
					}
					a = Math.max(a, score);
					if (a >= beta)
						break;
					// The window narrows to width one after each child, so later children only get
					// a cheap bound test.
					b = a + 1;
				}

			}
			v = a;

		}
		return v;
	}

	public int bestMove(Node node) {
		int a;
		int alpha = Integer.MIN_VALUE;
		int movePit = -1;
		// The first valid pit is kept as a fallback; -1 comes back only when no pit is valid.
		for (int i = 0; i < 6; i++) {

			if (node.getBoard().isValidMove(i)) {
				BoardState copyboard = node.getBoard().copy();
				try {
					copyboard.playMove(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Node prev = new Node(copyboard, 0);
				if (movePit == -1) {
					movePit = i;
				}
				a = copyboard.CurrentPlayer() == node.getBoard().CurrentPlayer()
						? negaScout(prev, 12, -Integer.MAX_VALUE, Integer.MAX_VALUE)
						: -negaScout(prev, 12, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				if (a > alpha) {
					alpha = a;
					movePit = i;
				}

			}

		}

		return movePit;

	}

	private int evalFunction(BoardState chessBoard) {

		int points;
		int opponentPoints;
		if (player == 1) {

			points = chessBoard.getScore(0);

			opponentPoints = chessBoard.getScore(1);

		} else {

			points = chessBoard.getScore(1);

			opponentPoints = chessBoard.getScore(0);

		}

		// Positive when this player leads; player 1 counts as side 0.
		int score = points - opponentPoints;

		return score;
	}

	public Object actionsBeforeDeletion() {

		return null;
	}

	public Object postGameActions(BoardState boardState) {

		return null;
	}
}
