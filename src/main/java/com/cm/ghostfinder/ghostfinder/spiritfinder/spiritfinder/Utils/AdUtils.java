package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils;

/** Only ever the type of an unused field. */
public class AdUtils {
}
