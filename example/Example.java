import facade.ClientFacade;
import infra.WorkLinkSystem;

/**
 * logs in, prints which facade it got, this week's shifts and the company's employees, and shuts down.
 * run from the project's root: java -cp "target/classes:target/dependency/*" example/Example.java USER PASSWORD COMPANY_ID
 */
public class Example {
	public static void main(String[] args) throws Exception {
		WorkLinkSystem system = WorkLinkSystem.getInstance();
		ClientFacade facade = system.login(args[0], args[1], Long.parseLong(args[2]));
		if (facade == null) {
			System.out.println("wrong user name, password or company");
		} else {
			System.out.println("logged in with " + facade.getClass().getSimpleName());
			System.out.println("this week's shifts: " + facade.thisWeekShifts());
			System.out.println("employees: " + facade.getAllEmployees());
		}
		system.shutDown();
	}
}
