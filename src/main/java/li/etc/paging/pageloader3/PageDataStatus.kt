/*
 * Paging states, each with a stable integer value exported by getCacheData.
 */
package li.etc.paging.pageloader3

enum class PageDataStatus(val value: Int) {
    LOADING(0),
    ERROR_EMPTY(1),
    ERROR_DATA(2),
    SUCCESS_EMPTY(3),
    SUCCESS_DATA(4);

    companion object
}
