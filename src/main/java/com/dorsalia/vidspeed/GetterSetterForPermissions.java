/*
 * Singleton that holds two boolean flags, a general one and a camera one, in memory only. Both
 * start false.
 */
package com.dorsalia.vidspeed;

public class GetterSetterForPermissions {

	/**
	 * Created as soon as the class loads, so getInstance always returns this one object. The
	 * private constructor blocks any other instance.
	 */
	private static GetterSetterForPermissions GetterSetterForPermissions = new GetterSetterForPermissions();

	private boolean NeverAskAgain = false;
	private boolean NeverAskAgainCamera= false;

	private GetterSetterForPermissions() {

	}

	public static GetterSetterForPermissions getInstance() {

		return GetterSetterForPermissions;
	}

	public boolean isNeverAskAgain() {

		return this.NeverAskAgain;
	}

	public void setNeverAskAgain(boolean NeverAskAgain) {

		this.NeverAskAgain = NeverAskAgain;
	}


	public boolean isNeverAskAgainCamera() {

		return this.NeverAskAgainCamera;
	}

	public void setNeverAskAgainCamera(boolean NeverAskAgainCamera) {

		this.NeverAskAgainCamera = NeverAskAgainCamera;
	}

}
