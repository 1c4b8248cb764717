/*
 * A response whose data holds one question, with its type, issue, id, creation time and acceptance
 * flag.
 */
package th.ellazo.service2.dto;

public class LVQuestionRspDto extends LVBaseDto
{
	public static class LVQuestionDto
	{
		public String type;
		public String issue;
		public String _id;
		public String createdTime;
		public boolean isAccepted;
	}
	
	public static class Data
	{
		public LVQuestionDto question;
	}
	
	public Data data;
}
