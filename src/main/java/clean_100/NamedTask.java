/*
 * PendingAction whose execute passes the name given at construction to its TaskOwner's handle
 * method.
 */
package clean_100;

public class NamedTask extends PendingAction {

    public final String name;
    public final TaskOwner owner;

    public NamedTask(TaskOwner task, String name, int pid, TaskOptions task2) {
        this.owner = task;
        this.name = name;
    }

    @Override
    public void execute() {
        owner.handle(name);
    }
}
