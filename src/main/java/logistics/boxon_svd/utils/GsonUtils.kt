/*
 * Declares one no-argument fromJson method; calling it does nothing and returns Unit.
 */
package logistics.boxon_svd.utils

class GsonUtils {
    fun fromJson() {
    }
}
