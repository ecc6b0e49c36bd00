package app.database.dao

import app.share.model.AuthUser

/**
 * Suspend functions over AuthUser: on the JVM each call takes a Continuation and returns Object,
 * with results arriving through the continuation.
 */
interface UserDao {

    suspend fun insert(entity: AuthUser)

    suspend fun update(entity: AuthUser)

    /**
     * Deletion and lookup by key both take the id as a String.
     */
    suspend fun deleteByTokenId(tokenId: String)

    suspend fun clearLatest()

    suspend fun getEmailUsers(): List<AuthUser>

    suspend fun getCurrentUser(): AuthUser?

    suspend fun getUserById(id: String): AuthUser?
}
