/*
 * Incoming and outgoing request variants, each wrapping an untyped List.
 */
package questionnaire.model

sealed class RequestList {
    class IncomingRequests(val requests: List<Any>) : RequestList()
    class OutgoingRequests(val requests: List<Any>) : RequestList()
}
