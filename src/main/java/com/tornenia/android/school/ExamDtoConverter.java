/*
 * Turns the school module's exam beans into the reading-test beans, so screens built on
 * ReadingTestDTO, UserExamDetail and ExamQuestionDTO can show a school exam. toUserExamDetail
 * passes each question through the private toExamQuestionDTO, which in turn builds one AnswerDTO
 * per answer option. toReadingTestDTO copies the exam header and turns each exam book into a
 * SimpleBookDTO. The class keeps no state, and all three methods return null for a null input.
 */
package com.tornenia.android.school;

import com.tornenia.android.readingtest.bean.AnswerDTO;
import com.tornenia.android.readingtest.bean.ExamQuestionDTO;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.bean.SimpleBookDTO;
import com.tornenia.android.readingtest.bean.UserExamDetail;
import com.tornenia.android.school.bean.SchoolAnswerDTO;
import com.tornenia.android.school.bean.SchoolExamBookDTO;
import com.tornenia.android.school.bean.SchoolExamDTO;
import com.tornenia.android.school.bean.SchoolExamDetail;
import com.tornenia.android.school.bean.SchoolExamQuestionDTO;

import java.util.ArrayList;
import java.util.List;

public final class ExamDtoConverter {

	private static ExamQuestionDTO toExamQuestionDTO(SchoolExamQuestionDTO dto) {
		if (dto == null)
			return null;
		ExamQuestionDTO question = new ExamQuestionDTO();
		question.setUserExamQuestionId(dto.getUserExamQuestionId());
		question.setConfuseWordList(dto.getConfuseWordList());
		question.setQuestionName(dto.getQuestionName());
		question.setQuestionDesc(dto.getQuestionDesc());
		// A null or empty answer list leaves the target's answers unset instead of giving it an
		// empty list. A null option inside the list stays as a null entry, so the options after it
		// keep their index.
		if (dto.getAnswers() != null && dto.getAnswers().size() > 0) {
			List<AnswerDTO> list = new ArrayList<AnswerDTO>();
			for (SchoolAnswerDTO item : dto.getAnswers()) {
				AnswerDTO answer = null;
				if (item != null) {
					answer = new AnswerDTO();
					answer.setTag(item.getTag());
					answer.setDesc(item.getDesc());
				}
				list.add(answer);
			}
			question.setAnswers(list);
		}
		question.setRightAnswers(dto.getRightAnswers());
		question.setQuestionType(dto.getQuestionType());
		return question;
	}

	public static ReadingTestDTO toReadingTestDTO(SchoolExamDTO dto) {
		if (dto == null)
			return null;
		ReadingTestDTO readingTestDTO = new ReadingTestDTO();
		readingTestDTO.setId(dto.getId());
		readingTestDTO.setAnswerMaxCost(dto.getMaxCost());
		readingTestDTO.setExamName(dto.getExamName());
		readingTestDTO.setQuestionNum(dto.getQuestionNum());

		if (dto.getBookList() != null && dto.getBookList().size() > 0) {
			List<SimpleBookDTO> list = new ArrayList<SimpleBookDTO>();
			for (SchoolExamBookDTO item : dto.getBookList()) {
				SimpleBookDTO book = null;
				if (item != null) {
					book = new SimpleBookDTO();
					book.setBookName(item.getBookName());
					// The book's URL is stored in the cover-image field, because SimpleBookDTO has
					// no URL field of its own.
					book.setCoverImage(item.getBookUrl());
				}
				list.add(book);
			}
			readingTestDTO.setExamBooks(list);
		}
		readingTestDTO.setmRule(dto.getRule());
		return readingTestDTO;
	}

	public static UserExamDetail toUserExamDetail(SchoolExamDetail detail) {
		if (detail == null)
			return null;
		UserExamDetail examDetail = new UserExamDetail();
		examDetail.setUserExamId(detail.getUserExamId());
		// The flag is always false here, since SchoolExamDetail has no matching field to copy
		// from.
		examDetail.setShowAnswer(false);
		// As with answers, a null or empty question list leaves the detail's question list unset.
		if (detail.getEgqs() != null && detail.getEgqs().size() > 0) {
			List<ExamQuestionDTO> list = new ArrayList<ExamQuestionDTO>();
			for (SchoolExamQuestionDTO item : detail.getEgqs()) {
				// A null question becomes a null entry in the list, because toExamQuestionDTO
				// returns null for it.
				list.add(toExamQuestionDTO(item));
			}
			examDetail.setUserExamQuestionDetailList(list);
		}

		return examDetail;
	}

}
