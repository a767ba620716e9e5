/*
 * Asks an NTP server for the current time over UDP. It returns the server's transmit timestamp in
 * milliseconds since the epoch, or 0 when the lookup, the request or the reading of the reply
 * fails.
 */
package ru3ch.common;

import android.util.Log;

import java.net.InetAddress;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class NetworkTimeHelper
{
	// The NTP host, a setting: system property ntp.server, read once
	public static final String TIME_SERVER = System.getProperty("ntp.server", "time.windows.com");

	public static long getCurrentTime(int timeout) {
		long networkTime = 0;
		NTPUDPClient timeClient = new NTPUDPClient();
		
		try
		{
			// timeout is in seconds and the client takes milliseconds, so 5 becomes 5000.
			timeClient.setDefaultTimeout(timeout * 1000);
			InetAddress inetAddress = InetAddress.getByName(TIME_SERVER);
			TimeInfo timeInfo = timeClient.getTime(inetAddress);
			networkTime = timeInfo.getMessage().getTransmitTimeStamp().getTime(); // network time
			Log.d("---- r3i ----", "network time: " + networkTime);
		}
		catch (Exception e) {
			Log.d("---- r3i ----", "not able to get network time");
			networkTime = 0;
		}
		finally {
			// Runs on success and on failure, so the client's socket is always closed.
			timeClient.close();
		}
		
		return networkTime;
	}
}
