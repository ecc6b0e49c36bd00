/*
 * Wraps the user DAO of the SDK database in suspend methods that catch every Exception and Error
 * and log it with printDebugStackTrace. After a failure, reads return null and writes return
 * normally. A null from a read can therefore mean either no row or a failed query. saveOrUpdate
 * builds on these methods: it reads by id, then either merges into the stored user and updates it,
 * or inserts the new user.
 */
package account.dialog

import android.content.Context

import com.velberia.shiyou.omnisdk.core.db.SDKDatabase
import app.share.model.AuthUser
import app.utils.ContextManager
import app.utils.printDebugStackTrace

class UserRepository @JvmOverloads constructor(
    context: Context = ContextManager.getInstance().context
) {

    /**
     * The DAO is fetched once per instance; the no-argument constructor uses the context held by
     * ContextManager.
     */
    private val userDao = SDKDatabase.getDatabase(context).getUserDao()

    /**
     * Because errors are swallowed, callers cannot tell whether the latest-user state was actually
     * cleared.
     */
    suspend fun clearLoggedInState() {
        try {
            userDao.clearLatest()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        } catch (error: Error) {
            error.printDebugStackTrace()
        }
    }

    /**
     * Returns Unit on success and null on failure, which lets callers tell the two apart even
     * though nothing is thrown.
     */
    suspend fun deleteUserByToken(token: String): Unit? {
        return try {
            userDao.deleteByTokenId(token)
            Unit
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        } catch (error: Error) {
            error.printDebugStackTrace()
            null
        }
    }

    /**
     * Null means the query failed, which differs from an empty list returned when there are no
     * email users.
     */
    suspend fun getAllEmailUsers(): List<AuthUser>? {
        return try {
            userDao.getEmailUsers()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        } catch (error: Error) {
            error.printDebugStackTrace()
            null
        }
    }

    suspend fun getLastLoggedInUser(): AuthUser? {
        return try {
            userDao.getCurrentUser()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        } catch (error: Error) {
            error.printDebugStackTrace()
            null
        }
    }

    suspend fun getUserById(id: String): AuthUser? {
        return try {
            userDao.getUserById(id)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        } catch (error: Error) {
            error.printDebugStackTrace()
            null
        }
    }

    fun clear() {

    }

    suspend fun save(user: AuthUser) {
        try {
            userDao.insert(user)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        } catch (error: Error) {
            error.printDebugStackTrace()
        }
    }

    /**
     * A failed lookup also returns null and so falls through to insert. Because save and update
     * swallow errors, the returned user does not prove that the write succeeded.
     */
    suspend fun saveOrUpdate(user: AuthUser): AuthUser {
        // Looks the user up through a fresh repository on the default context
        val foundUser = UserRepository().getUserById(user.authUserId)
        return if (foundUser != null) {
            // The fields of the incoming user are applied onto the stored one, and the merged
            // result is written and returned.
            val builder = UserBuilder(foundUser)
            builder.applyUser(user)
            val updatedUser = builder.toUser()
            update(updatedUser)
            updatedUser
        } else {
            save(user)
            user
        }
    }

    suspend fun update(user: AuthUser) {
        try {
            userDao.update(user)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        } catch (error: Error) {
            error.printDebugStackTrace()
        }
    }
}
