// Stand-in for the content engine's Java API (the server cannot be had here): any object of the engine, with its properties.
package com.filenet.api.core;

import com.filenet.api.property.Properties;

public interface EngineObject
{
	Properties getProperties();

	String getClassName();
}
