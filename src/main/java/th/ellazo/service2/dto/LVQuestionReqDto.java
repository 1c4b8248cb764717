/*
 * Question request with a type, an issue, one correct option and three wrong options.
 */
package th.ellazo.service2.dto;

public class LVQuestionReqDto
{
	public String type;
	public String issue;
	public String correctOption;
	public String wrongOption0;
	public String wrongOption1;
	public String wrongOption2;
}
