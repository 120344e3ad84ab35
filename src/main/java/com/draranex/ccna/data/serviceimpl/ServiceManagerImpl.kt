package com.draranex.ccna.data.serviceimpl

import android.util.Log

import com.draranex.ccna.domain.service.ServiceManager

import retrofit2.Call
import retrofit2.Response

class ServiceManagerImpl : ServiceManager {

    companion object {
        const val TAG: String = "ServiceManagerImpl"
    }

    //Synchronous execution
    override fun execute(call: Call<*>): Response<*> {
        // Blocks the calling thread. Any failure, including IOException, is rethrown unchecked
        // with the original exception as cause.
        val response: Response<*> = try {
            // Call the remote service , we want the response in this
            // thread
            call.execute()
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
        // Error handling
        checkResponseError(response)
        // Everything is fine. Return the response
        return response
    }

    override fun checkResponseError(response: Response<*>) {
        // Error handling
        if (!response.isSuccessful && response.errorBody() != null) {
            val errorBody = response.errorBody()
            Log.w(TAG, " $errorBody")
            // The message is the ResponseBody's toString, not its content. The HTTP code travels
            // as the cause's message.
            throw RuntimeException(errorBody.toString(), Throwable(response.code().toString()))
        }
    }
}
