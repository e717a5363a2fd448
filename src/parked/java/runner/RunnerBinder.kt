/*
 * Extends RunnerHost with a setter that takes a RunnerHolder.
 */
package runner

interface RunnerBinder : RunnerHost {

    fun setRunner(runner: RunnerHolder)

}
