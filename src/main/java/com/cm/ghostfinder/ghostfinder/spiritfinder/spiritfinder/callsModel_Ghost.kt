/*
 * A plain holder of three nullable strings, each null until set.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

/** One call from a ghost: who called and when. */
class callsModel_Ghost {
    var name: String? = null
    var number: String? = null
    var date: String? = null
}
