/*
 * Base for use cases that take one input and push results to a DisposableObserver; cancel disposes
 * every subscription gathered in disposables.
 */
package sg.com.selsadex.pdfmodule.usecase

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

abstract class UseCase<InputType, OutputType> {

    protected var disposables: CompositeDisposable = CompositeDisposable()

    abstract fun execute(parameter: InputType, subscriber: DisposableObserver<OutputType>)

    fun cancel() {
        disposables.clear()
    }
}
