/*
 * Player genders for statistics; setAccountGenderByString turns a name such as "FEMALE" into one
 * of these.
 */
package com.calrevia.itf;

public enum GameGender {
	UNKNOWN,
	MALE,
	FEMALE
}
