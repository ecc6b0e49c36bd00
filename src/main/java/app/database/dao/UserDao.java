package app.database.dao;

import app.share.model.AuthUser;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Suspend-style signatures over AuthUser: each call takes a Continuation and returns Object, with
 * results arriving through the continuation.
 */
public interface UserDao {

    public abstract Object insert(AuthUser entity, Continuation<? super Unit> continuation);

    public abstract Object update(AuthUser entity, Continuation<? super Unit> continuation);

    /**
     * Deletion and lookup by key both take the id as a String.
     */
    public abstract Object deleteById(String id, Continuation<? super Unit> continuation);

    public abstract Object deleteAll(Continuation<? super Unit> continuation);

    public abstract Object getAll(Continuation<? super List<AuthUser>> continuation);

    public abstract Object getCurrentUser(Continuation<? super AuthUser> continuation);

    public abstract Object getUserById(String id, Continuation<? super AuthUser> continuation);
}
