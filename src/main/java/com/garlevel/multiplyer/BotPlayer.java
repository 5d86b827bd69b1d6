/*
 * Mutable record of a bot opponent's profile: name, win, trophy and match counts, image and
 * country ids, gender and a reply-chat flag, read and written only through plain getters and
 * setters.
 */
package com.garlevel.multiplyer;

public class BotPlayer {

	String name;
	int winCount = 0;
	int trophy = 0;
	int matchPlayed = 0;
	int imageId;
	int countryId;
	/**
	 * Stays -1 until setGender is called, because neither constructor assigns it.
	 */
	int gender = -1;
	boolean isReplyChat = false;

	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public int getCountryId() {
		return countryId;
	}
	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}
	
	
	public BotPlayer() {
	}

	/**
	 * Leaves name null, gender at -1 and isReplyChat false, so those are set afterwards through
	 * their setters.
	 */
	public BotPlayer(int winCount, int trophy, int matchPlayed,int imageId, int countryId) {
		super();
		this.imageId = imageId;
		this.winCount = winCount;
		this.trophy = trophy;
		this.matchPlayed = matchPlayed;
		this.countryId=countryId;
	}

	public int getImageId() {
		return imageId;
	}

	public int getMatchPlayed() {
		return matchPlayed;
	}

	public int getTrophy() {
		return trophy;
	}
	public int getWinCount() {
		return winCount;
	}

	public String getName() {
		return name;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setMatchPlayed(int matchPlayed) {
		this.matchPlayed = matchPlayed;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isReplyChat() {
		return isReplyChat;
	}
	public void setReplyChat(boolean isReplyChat) {
		this.isReplyChat = isReplyChat;
	}
	
	public void setTrophy(int trophy) {
		this.trophy = trophy;
	}

	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}


}
