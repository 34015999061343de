package com.norbevan.signsrussiaexamlight;

import android.content.Context;

import com.norbevan.signsrussiaexamlight.model.QuestionData;
import com.norbevan.signsrussiaexamlight.model.TicketData;
import com.norbevan.signsrussiaexamlight.model.signs.QuestionType;
import com.norbevan.signsrussiaexamlight.model.signs.Sign;
import com.norbevan.signsrussiaexamlight.model.signs.SignQuestionData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Data parser class will read all data from XML and generate some data in case
 * of new signs and prepare data for application logic classes
 * 
 */
public class DataParser {
	private MainActivity controller;

	/**
	 * Data parser with context reference
	 * 
	 * @param context
	 */
	public DataParser(Context context) {
		// The context must be a MainActivity, or this cast throws.
		this.controller = (MainActivity) context;
	}

	/**
	 * Load information for all traffic signs
	 * 
	 * @return List of {@link Sign} objects
	 */
	public List<Sign> getAllSigns() {
		List<Sign> signs = new ArrayList<Sign>();

		boolean isUA = controller.isUA();

		// Any parse failure is only printed, and the signs read up to that point are returned.
		try {
			String lang = isUA ? "ua" : "ru";
			NodeList nodes;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();

			InputStream inputStream = controller.getAssets().open("signs.xml");

			Document doc = db.parse(new InputSource(inputStream));
			inputStream.close();
			doc.getDocumentElement().normalize();

			nodes = doc.getElementsByTagName("sign");

			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);

				int id = Integer.parseInt(element.getAttribute("id"));
				int theme = Integer.parseInt(element.getAttribute("theme"));
				String image = element.getAttribute("image");
				String index = element.getAttribute("index");

				// A meaning element in the current language is required. Without one, the call
				// throws and the loop stops.
				String meaning = element.getElementsByTagName("meaning_" + lang)
						.item(0).getTextContent();

				String description = null;

				NodeList descriptionNodes = element
						.getElementsByTagName("description_" + lang);
				// A description is optional and stays null when absent.
				if (descriptionNodes != null && descriptionNodes.getLength() > 0) {
					description = descriptionNodes.item(0).getTextContent();
				}


				Sign sign = new Sign(id, image, meaning, theme, description, index);

				signs.add(sign);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return signs;
	}



	/**
	 * Empties the given list while building a randomly ordered copy, so callers must pass a list
	 * they own.
	 */
	private List<Sign> shuffle(List<Sign> signs) {
		List<Sign> localSigns = new ArrayList<>();
		while(!signs.isEmpty()){
			int nextInt = MainActivity.random.nextInt(signs.size());
			localSigns.add(signs.get(nextInt));
			signs.remove(nextInt);
		}
		return localSigns;
	}

	private List<Sign> getSigns(List<Sign> sign, String answerIds) {
		List<Sign> result = new ArrayList<>();
		
		String[] ids = answerIds.split(",");
		
		for(String id : ids) {
			// getSign returns null for an unknown id, and that null is added as an option.
			result.add(getSign(sign, Integer.parseInt(id.trim())));
		}
		
		return result;
	}


	private Sign getSign(List<Sign> sign, int id) {
		for(Sign s : sign) {
			if(s.getId() == id){
				return s;
			}
		}
		
		return null;
	}
	

	private QuestionData getQuestion(int ticketNumber, int questionNumber, List<SignQuestionData> allQuestions) {
		for(SignQuestionData data : allQuestions){
			if(data.getTicketNumber() == ticketNumber && data.getQuestionNumber() == questionNumber){
				return data;
			}
		}
		return null;
	}

	private List<String> getAnswerOptions(List<Sign> answerOptions, QuestionType type) {
		List<String> options = new ArrayList<>();

		for(Sign option : answerOptions){
			// Options are meanings for type 0 and image names otherwise.
			options.add(type == QuestionType.TYPE_0 ? option.getMeaning() : option.getImage());
		}
		
		return options;
	}

	public List<TicketData> loadSignTickets(List<Sign> allSigns) {
		List<SignQuestionData> questions = new ArrayList<SignQuestionData>();
		List<TicketData> tickets = new ArrayList<TicketData>();


		try {
			NodeList nodes;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			InputStream inputStream = controller.getAssets().open("questions.xml");

			Document doc = db.parse(new InputSource(inputStream));
			inputStream.close();
			doc.getDocumentElement().normalize();

			nodes = doc.getElementsByTagName("question");

			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);

				int ticketNumber = Integer.parseInt(element
						.getAttribute("tn"));
				int questionNumber = Integer.parseInt(element
						.getAttribute("qn"));
				int signId = Integer.parseInt(element.getAttribute("sign"));
				
				Sign rightAnswer = getSign(allSigns, signId);
				
				String answers = element.getAttribute("answers");
				List<Sign> answerOptions = getSigns(allSigns, answers);
				answerOptions = shuffle(answerOptions);

				QuestionType questionType = QuestionType.fromInt(Integer
						.parseInt(element.getAttribute("type")));
				
				// Type 0 shows the sign image and asks for its meaning. The other type shows the
				// meaning and asks for the image, so rightSign is empty there.
				String question = questionType == QuestionType.TYPE_0 ? controller
						.getString(R.string.what_mean_this_sign) : String
						.format(controller.getString(R.string.choose_right_sign),
								rightAnswer.getMeaning());

				String rightSign = questionType == QuestionType.TYPE_0 ? rightAnswer
						.getImage() : "";
				
				// The correct index is found only after the shuffle. It is -1 if the question's
				// sign is not among its answers.
				SignQuestionData questionData = new SignQuestionData(
						ticketNumber,
						questionNumber,
						answerOptions.indexOf(rightAnswer),
						question, 
						rightAnswer.getDescription(),
						rightSign, 
						getAnswerOptions(answerOptions, questionType),
						questionType,
						rightAnswer.getTheme());

				questions.add(questionData);
			}

			// getQuestion uses the zero-based ticket and question numbers stored in "tn" and "qn",
			// while TicketData is numbered from 1. A missing pair adds null.
			for (int ticket = 0; ticket < MainActivity.TICKETS_COUNT; ticket++) {
				TicketData ticketData = new TicketData(ticket + 1);
				
				for (int question = 0; question < MainActivity.EXAM_SIZE; question++) {
					ticketData.addQuestion(getQuestion(ticket, question, questions));
				}
				
				tickets.add(ticketData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tickets;
	}

	public void createTicketsFromNewSigns(List<Sign> allSigns) {
		// Parameters
		final int MAX_DISTANCE = 5;
		final int CONST_DISTANCE = 10;

		// Internal collections
		Random random = new Random();
		List<Sign> inputs = new ArrayList<Sign>();
		for(Sign s : allSigns) inputs.add(s);

		// Creating four answer options for each sign
		List<Question> ticketQuestions = new ArrayList<DataParser.Question>();
		for(Sign sign : inputs){
			List<Sign> options = new ArrayList<Sign>();
			options.add(sign);

			List<Integer> alreadyChosen = new ArrayList<Integer>();

			// indexOf returns the first matching position, and that position is excluded from the
			// distractors.
			int signIndex = allSigns.indexOf(sign);
			alreadyChosen.add(signIndex);

			// The first distractor is taken from near the sign's position in allSigns, the second
			// from a wider window, and the third from anywhere in the list.
			int index = getRandomSignIndex(allSigns, signIndex, alreadyChosen, MAX_DISTANCE, random);
			options.add(allSigns.get(index));
			alreadyChosen.add(index);

			index = getRandomSignIndex(allSigns, signIndex, alreadyChosen, CONST_DISTANCE, random);
			options.add(allSigns.get(index));
			alreadyChosen.add(index);

			index = getRandomSignIndex(allSigns, alreadyChosen, random);
			options.add(allSigns.get(index));
			alreadyChosen.add(index);

			// Each sign yields two questions sharing the same options list, one of type 0 and one
			// of type 1.
			Question question1 = new Question(options, 0);
			Question question2 = new Question(options, 1);

			ticketQuestions.add(question1);
			ticketQuestions.add(question2);
		}

		// Shuffle all questions for random location
		Collections.shuffle(ticketQuestions);

		String content = "<data>";
		int index = 0;

		for(Question question : ticketQuestions) {
			// EXAM_SIZE questions per ticket, starting after the free tickets. Index 0..19 goes to
			// ticket 14 with qn 0..19, and index 20 goes to ticket 15 with qn 0.
			int ticketNumber = (index / MainActivity.EXAM_SIZE) + MainActivity.FREE_TICKETS_COUNT;
			List<Sign> answers = question.signs;
			// The first answer is always the correct sign, repeated in "sign". loadSignTickets
			// shuffles the options when reading, so this order is never shown.
			content += "<question answers=\"" + answers.get(0).getId()+","+answers.get(1).getId()
					+","+answers.get(2).getId()+","+answers.get(3).getId()
					+"\" qn=\"" + (index % MainActivity.EXAM_SIZE) + "\" sign=\"" + answers.get(0).getId()
					+"\" tn=\"" + ticketNumber + "\" type=\"" + question.type +"\"/>";
			index++;
		}

		content += "</data>";

		// Writes downloads/questions.xml and replaces any earlier content.
		writeToInternalFile("questions", content.getBytes());

	}

	/**
	 * Picks a distractor near signIndex, retrying until the index is unused and its meaning
	 * differs from every chosen sign. The window is centred on signIndex and its width grows by
	 * baseDistance every 10 tries, on both sides. For example, with 5 and signIndex 20, tries 0-9
	 * give 18..22 and tries 10-19 give 15..24.
	 */
	private int getRandomSignIndex(List<Sign> allSigns, int signIndex, List<Integer> alreadyChosen, int baseDistance, Random random) {
		for (int i = 0; ; i++) {
			// Additional feature, if distance is not enough, then increase it on each 10 tries
			int distance = baseDistance * (1 + i / 10);

			// Generate relative index around base index
			int index = signIndex - (distance / 2) + random.nextInt(distance);

			// Skip indexes outside of the list
			if (index < 0 || index >= allSigns.size()) continue;

			boolean sameSignFound = isSameSign(allSigns, alreadyChosen, index);

			if (!alreadyChosen.contains(index) && !sameSignFound) return index;
		}
	}

	/** Check if at least one of already chosen signs is same to the available one **/
	private boolean isSameSign(List<Sign> allSigns, List<Integer> alreadyChosen, int index) {
		boolean sameSignFound = false;
		// Check for the same meaning
		String meaning = allSigns.get(index).getMeaning();
		for (Integer already : alreadyChosen) {
			String innerMeaning = allSigns.get(already).getMeaning();
			if (innerMeaning.equals(meaning)) {
				sameSignFound = true;
				break;
			}
		}
		return sameSignFound;
	}

	/** Get next random index for four ticket options **/
	private int getRandomSignIndex(List<Sign> allSigns, List<Integer> alreadyChosen, Random random) {
		int index;
		// Repeat until an unused index with a different meaning is found
		for (int i = 0; ; i++) {
			// Generate random index over the whole list
			index = random.nextInt(allSigns.size());

			boolean sameSignFound = isSameSign(allSigns, alreadyChosen, index);

			if (alreadyChosen.contains(index) || sameSignFound) continue;

			return index;
		}
	}

	/** Contains questions with four answer options for current ticket **/
	private class Question {
		/** Array of four answer options for this question **/
		public List<Sign> signs;
		/** Type of this question: 0 - "What this sign mean?" or 1 - "Choose right sign" **/
		public int type;

		public Question(List<Sign> signs, int type) {
			this.signs = signs;
			this.type = type;
		}
	}

	public static File getDownloadsDir() {
		File internalFilesDir = MainActivity.getInstance().getFilesDir();
		File downloadsDir = new File(internalFilesDir, "downloads");
		if(!downloadsDir.isDirectory()) downloadsDir.mkdir();
		return downloadsDir;
	}

	public void writeToInternalFile(String name, byte[] updateData) {
		File downloadsDirectory = getDownloadsDir();
		try {
			File question = new File(downloadsDirectory, name+".xml");
			System.out.println("SIGNSAPP: DEBUG: " + question.getAbsolutePath());
			if(!question.exists()) question.createNewFile();

			FileOutputStream fileOutput = new FileOutputStream(question);
			fileOutput.write(updateData);
			fileOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
