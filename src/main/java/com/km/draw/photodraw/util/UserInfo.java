/*
 * Serializable holder for the tier and country strings parsed from the server reply. Only the tier
 * has a getter.
 */
package com.km.draw.photodraw.util;

import java.io.Serializable;

public class UserInfo implements Serializable {
		
	private String country;
	private String tier;
	
	public String getTier() {
		return tier;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setTier(String tier) {
		this.tier = tier;
	}

	@Override
	public String toString() {
		// Fields the reply did not set print as null.
		return "ProfileData{" +
				"country='" + country + '\'' +
				", tier='" + tier + '\'' +
				'}';
	}
}
