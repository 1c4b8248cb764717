/*
 * Handles the outcome of a location lookup made for sign-in. On completion it queues one request
 * carrying the coordinates as a PointDto, or null when no location came back. Errors that are
 * Exceptions go to the activity's handler, and a cancel clears the wait flag and restarts QR
 * scanning.
 */
package cn.talvevia.talvevia.Scanner;

import android.location.Location;

import com.melvetra.HunterCommon.interfaces.ResultCallback;

import th.ellazo.service2.dto.PointDto;

class LocationResultCallback implements ResultCallback {
		final ScannerMainActivity activity;
		
		LocationResultCallback(ScannerMainActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onCompleted(Object result) {
			Location location = (Location)result;
			if(activity.waitingToSignin) {
				// Cleared first, so a repeated completion does nothing unless the flag is set
				// again.
				activity.waitingToSignin = false;
				
				if (location != null) {
					
					activity.putNewRequest(
							0,
						    2,
						    new PointDto(location
									.getLatitude(), location
									.getLongitude()));
				
				} else {
					activity.putNewRequest(
							0,
						    2,
						    null);
				}
				
			}
		}
		
		@Override
		public void onError(Object error) {
			if(error instanceof Exception) {
				activity.handleRequestError((Exception)error);
			}
		}
		
		@Override
		public void onCancel(Object obj) {
			activity.waitingToSignin = false;
			activity.startQRScan();
		}
	}
