/*
 * A batch of CreateDriverTask entries sent with a user ID and password.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.List;
import java.util.UUID;

public class CreateDriverTaskSecure {
    public UUID UserId;
    public String Password;
    public List<CreateDriverTask> CreateDriverTasks;
}
