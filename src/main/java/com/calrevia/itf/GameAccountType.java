/*
 * Account kinds for statistics; setAccountTypeByString takes these names and rejects a name such
 * as "GUEST".
 */
package com.calrevia.itf;

public enum GameAccountType {
	ANONYMOUS,
	REGISTERED
}
