/*
 * Callback receiving a whole list of notification messages in one call.
 */
package com.torranix.sdk;

import java.io.Serializable;
import java.util.List;

public interface IPBNotificationsHandler extends Serializable {
	public void onNotificationsReceived(List <NotificationMessage>message_list);
}
