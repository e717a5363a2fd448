package app.context

/**
 * Lets a class that uses a Context register for delivery.
 */
interface ContextRequester {

    /**
     * 添加一个 Context 使用者
     * @param listener 使用了 Context 的类
     */
    fun addContextListener(listener: ContextListener)

}
