// Stand-in for the content engine's Java API (the server cannot be had here): a user of a realm.
package com.filenet.api.security;

import com.filenet.api.util.Id;

public class User extends SecurityPrincipal
{
	User(Realm realm, String shortName, String distinguishedName, String displayName, Id id)
	{
		super(realm, shortName, distinguishedName, displayName, id);
	}
}
