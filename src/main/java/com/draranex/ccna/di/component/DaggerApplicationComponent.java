/*
 * Wires the object graph: one ApiRepo, memoized per component, feeds four subcomponents
 * (questions, test, exam, ranking), each made by a plus() call with its module. Every subcomponent
 * repeats one chain: ApiRepo into QuestionsRepoImpl into the module's DoCommandsQuestions, then
 * that plus the module's View into a presenter implementation, which the module turns into the
 * presenter interface that inject() writes into the matching activity. The outer component must
 * exist, built through Builder, before any plus() call, since subcomponents read its ApiRepo
 * provider.
 */
package com.draranex.ccna.di.component;

import com.draranex.ccna.TeoricApplication;
import com.draranex.ccna.data.repoimpl.QuestionsRepoImpl;
import com.draranex.ccna.data.repoimpl.QuestionsRepoImpl_Factory;
import com.draranex.ccna.data.serviceimpl.ServiceModule;
import com.draranex.ccna.data.serviceimpl.ServiceModule_ProvidesApiRepo$app_freeReleaseFactory;
import com.draranex.ccna.di.module.ApplicationModule;
import com.draranex.ccna.di.module.ExamModule;
import com.draranex.ccna.di.module.ExamModule_ProvidesDoCommandsStories$app_freeReleaseFactory;
import com.draranex.ccna.di.module.ExamModule_ProvidesExamPresenter$app_freeReleaseFactory;
import com.draranex.ccna.di.module.ExamModule_ProvidesView$app_freeReleaseFactory;
import com.draranex.ccna.di.module.QuestionsModule;
import com.draranex.ccna.di.module.QuestionsModule_ProvidesDoCommandsStories$app_freeReleaseFactory;
import com.draranex.ccna.di.module.QuestionsModule_ProvidesStoriesPresenter$app_freeReleaseFactory;
import com.draranex.ccna.di.module.QuestionsModule_ProvidesView$app_freeReleaseFactory;
import com.draranex.ccna.di.module.RankingModule;
import com.draranex.ccna.di.module.RankingModule_ProvidesDoCommandsStories$app_freeReleaseFactory;
import com.draranex.ccna.di.module.RankingModule_ProvidesRankingPresenter$app_freeReleaseFactory;
import com.draranex.ccna.di.module.RankingModule_ProvidesView$app_freeReleaseFactory;
import com.draranex.ccna.di.module.TestModule;
import com.draranex.ccna.di.module.TestModule_ProvidesDoCommandsStories$app_freeReleaseFactory;
import com.draranex.ccna.di.module.TestModule_ProvidesTestPresenter$app_freeReleaseFactory;
import com.draranex.ccna.di.module.TestModule_ProvidesView$app_freeReleaseFactory;
import com.draranex.ccna.domain.command.stories.DoCommandsQuestions;
import com.draranex.ccna.domain.repo.ApiRepo;
import com.draranex.ccna.presentation.view.exam.ExamActivity;
import com.draranex.ccna.presentation.view.exam.ExamActivity_MembersInjector;
import com.draranex.ccna.presentation.view.exam.ExamPresenter;
import com.draranex.ccna.presentation.view.exam.ExamPresenterImpl;
import com.draranex.ccna.presentation.view.exam.ExamPresenterImpl_Factory;
import com.draranex.ccna.presentation.view.main.MainActivity;
import com.draranex.ccna.presentation.view.main.MainActivity_MembersInjector;
import com.draranex.ccna.presentation.view.main.MainPresenterImpl;
import com.draranex.ccna.presentation.view.main.MainPresenterImpl_Factory;
import com.draranex.ccna.presentation.view.ranking.ExamResultsActivity;
import com.draranex.ccna.presentation.view.ranking.ExamResultsActivity_MembersInjector;
import com.draranex.ccna.presentation.view.ranking.ExamsDoneActivity;
import com.draranex.ccna.presentation.view.ranking.ExamsDoneActivity_MembersInjector;
import com.draranex.ccna.presentation.view.ranking.RankingPresenter;
import com.draranex.ccna.presentation.view.ranking.RankingPresenterImpl;
import com.draranex.ccna.presentation.view.ranking.RankingPresenterImpl_Factory;
import com.draranex.ccna.presentation.view.stories.MainPresenter;
import com.draranex.ccna.presentation.view.test.TestActivity;
import com.draranex.ccna.presentation.view.test.TestActivity_MembersInjector;
import com.draranex.ccna.presentation.view.test.TestPresenter;
import com.draranex.ccna.presentation.view.test.TestPresenterImpl;
import com.draranex.ccna.presentation.view.test.TestPresenterImpl_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Keeps only the ApiRepo provider at this level; the inner subcomponent classes are non-static so
 * they can reach it through DaggerApplicationComponent.this.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Wrapped in DoubleCheck, so the first get() calls the module once and every later get() from
   * any subcomponent returns that same ApiRepo.
   */
  private Provider<ApiRepo> providesApiRepo$app_freeReleaseProvider;

  /**
   * Private, so instances come only from Builder.build(), which guarantees serviceModule is
   * non-null before initialize reads it.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build(), which falls back to a new ServiceModule.
   */
  public static ApplicationComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.providesApiRepo$app_freeReleaseProvider = DoubleCheck.provider(
        ServiceModule_ProvidesApiRepo$app_freeReleaseFactory.create(builder.serviceModule));
  }

  /**
   * Each call builds a new subcomponent with its own memoized View and presenter, so two calls
   * give two separate presenters that still share one ApiRepo; the same holds for the three plus
   * methods below.
   */
  @Override
  public QuestionsComponent plus(QuestionsModule questionsModule) {
    return new QuestionsComponentImpl(questionsModule);
  }

  @Override
  public TestComponent plus(TestModule testModule) {
    return new TestComponentImpl(testModule);
  }

  @Override
  public ExamComponent plus(ExamModule examModule) {
    return new ExamComponentImpl(examModule);
  }

  @Override
  public RankingComponent plus(RankingModule rankingModule) {
    return new RankingComponentImpl(rankingModule);
  }

  @Override
  public void inject(TeoricApplication teoricApplication) {}

  /**
   * Collects modules before build(); ServiceModule is the only one it keeps.
   */
  public static final class Builder {
    private ServiceModule serviceModule;

    private Builder() {}

    public ApplicationComponent build() {
      // Default when serviceModule(...) was never called, e.g. builder().build() creates one
      // ServiceModule with its no-argument constructor.
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      return new DaggerApplicationComponent(this);
    }

    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * A null argument throws right away rather than failing later inside get(); calling this twice
     * keeps the last module.
     */
    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }
  }

  /**
   * Provides MainActivity's MainPresenter.Presenter, built from a QuestionsModule.
   */
  private final class QuestionsComponentImpl implements QuestionsComponent {
    private final QuestionsModule questionsModule;

    /**
     * Not memoized, so every get() builds a new QuestionsRepoImpl around the shared ApiRepo.
     */
    private Provider<QuestionsRepoImpl> questionsRepoImplProvider;

    /**
     * Also unmemoized, so each get() calls the module's provides method again.
     */
    private Provider<DoCommandsQuestions> providesDoCommandsStories$app_freeReleaseProvider;

    private Provider<MainPresenterImpl> mainPresenterImplProvider;

    /**
     * Memoized, so everything in this subcomponent shares one View per subcomponent instance.
     */
    private Provider<MainPresenter.View> providesView$app_freeReleaseProvider;

    /**
     * Memoized, so repeated inject(MainActivity) calls on one subcomponent hand each activity the
     * same presenter.
     */
    private Provider<MainPresenter.Presenter> providesStoriesPresenter$app_freeReleaseProvider;

    private QuestionsComponentImpl(QuestionsModule questionsModule) {

      // A null module throws here, before initialize() passes it to the module factories.
      this.questionsModule = Preconditions.checkNotNull(questionsModule);

      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.questionsRepoImplProvider =
          QuestionsRepoImpl_Factory.create(
              DaggerApplicationComponent.this.providesApiRepo$app_freeReleaseProvider);

      this.providesDoCommandsStories$app_freeReleaseProvider =
          QuestionsModule_ProvidesDoCommandsStories$app_freeReleaseFactory.create(
              questionsModule, questionsRepoImplProvider);

      this.providesView$app_freeReleaseProvider =
          DoubleCheck.provider(
              QuestionsModule_ProvidesView$app_freeReleaseFactory.create(questionsModule));

      this.mainPresenterImplProvider =
          MainPresenterImpl_Factory.create(
              providesDoCommandsStories$app_freeReleaseProvider, providesView$app_freeReleaseProvider);

      // The module receives a provider of MainPresenterImpl and returns the interface; DoubleCheck
      // makes that call happen at most once per subcomponent.
      this.providesStoriesPresenter$app_freeReleaseProvider =
          DoubleCheck.provider(
              QuestionsModule_ProvidesStoriesPresenter$app_freeReleaseFactory.create(
                  questionsModule, mainPresenterImplProvider));
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    /**
     * The first get() runs the whole chain: ApiRepo (once per outer component), a new
     * QuestionsRepoImpl, DoCommandsQuestions, View, MainPresenterImpl, then the module's
     * presenter.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectPresenter(
          instance, providesStoriesPresenter$app_freeReleaseProvider.get());
      return instance;
    }
  }

  /**
   * Same chain as the questions subcomponent, with TestModule supplying the commands, view and
   * TestPresenter.Presenter for TestActivity.
   */
  private final class TestComponentImpl implements TestComponent {
    private final TestModule testModule;

    private Provider<QuestionsRepoImpl> questionsRepoImplProvider;

    private Provider<DoCommandsQuestions> providesDoCommandsStories$app_freeReleaseProvider;

    private Provider<TestPresenterImpl> testPresenterImplProvider;

    private Provider<TestPresenter.View> providesView$app_freeReleaseProvider;

    private Provider<TestPresenter.Presenter> providesTestPresenter$app_freeReleaseProvider;

    private TestComponentImpl(TestModule testModule) {

      // Null module fails fast here.
      this.testModule = Preconditions.checkNotNull(testModule);

      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.questionsRepoImplProvider =
          QuestionsRepoImpl_Factory.create(
              DaggerApplicationComponent.this.providesApiRepo$app_freeReleaseProvider);

      this.providesDoCommandsStories$app_freeReleaseProvider =
          TestModule_ProvidesDoCommandsStories$app_freeReleaseFactory.create(
              testModule, questionsRepoImplProvider);

      this.providesView$app_freeReleaseProvider =
          DoubleCheck.provider(TestModule_ProvidesView$app_freeReleaseFactory.create(testModule));

      this.testPresenterImplProvider =
          TestPresenterImpl_Factory.create(
              providesDoCommandsStories$app_freeReleaseProvider, providesView$app_freeReleaseProvider);

      this.providesTestPresenter$app_freeReleaseProvider =
          DoubleCheck.provider(
              TestModule_ProvidesTestPresenter$app_freeReleaseFactory.create(
                  testModule, testPresenterImplProvider));
    }

    @Override
    public void inject(TestActivity testActivity) {
      injectTestActivity(testActivity);
    }

    private TestActivity injectTestActivity(TestActivity instance) {
      // The first call creates the presenter; later calls on this subcomponent reuse it.
      TestActivity_MembersInjector.injectPresenter(
          instance, providesTestPresenter$app_freeReleaseProvider.get());
      return instance;
    }
  }

  /**
   * Exam variant of the chain, ending in ExamPresenter.Presenter for ExamActivity; it builds its
   * own QuestionsRepoImpl provider rather than sharing another subcomponent's.
   */
  private final class ExamComponentImpl implements ExamComponent {
    private final ExamModule examModule;

    private Provider<QuestionsRepoImpl> questionsRepoImplProvider;

    private Provider<DoCommandsQuestions> providesDoCommandsStories$app_freeReleaseProvider;

    private Provider<ExamPresenterImpl> examPresenterImplProvider;

    private Provider<ExamPresenter.View> providesView$app_freeReleaseProvider;

    private Provider<ExamPresenter.Presenter> providesExamPresenter$app_freeReleaseProvider;

    private ExamComponentImpl(ExamModule examModule) {

      this.examModule = Preconditions.checkNotNull(examModule);

      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.questionsRepoImplProvider =
          QuestionsRepoImpl_Factory.create(
              DaggerApplicationComponent.this.providesApiRepo$app_freeReleaseProvider);

      this.providesDoCommandsStories$app_freeReleaseProvider =
          ExamModule_ProvidesDoCommandsStories$app_freeReleaseFactory.create(
              examModule, questionsRepoImplProvider);

      this.providesView$app_freeReleaseProvider =
          DoubleCheck.provider(ExamModule_ProvidesView$app_freeReleaseFactory.create(examModule));

      this.examPresenterImplProvider =
          ExamPresenterImpl_Factory.create(
              providesDoCommandsStories$app_freeReleaseProvider, providesView$app_freeReleaseProvider);

      this.providesExamPresenter$app_freeReleaseProvider =
          DoubleCheck.provider(
              ExamModule_ProvidesExamPresenter$app_freeReleaseFactory.create(
                  examModule, examPresenterImplProvider));
    }

    @Override
    public void inject(ExamActivity examActivity) {
      injectExamActivity(examActivity);
    }

    private ExamActivity injectExamActivity(ExamActivity instance) {
      // Presenter is created on first injection and reused for later injections from this
      // subcomponent.
      ExamActivity_MembersInjector.injectPresenter(
          instance, providesExamPresenter$app_freeReleaseProvider.get());
      return instance;
    }
  }

  /**
   * Ranking variant; unlike the other three it injects two activity types, ExamsDoneActivity and
   * ExamResultsActivity.
   */
  private final class RankingComponentImpl implements RankingComponent {
    private final RankingModule rankingModule;

    private Provider<QuestionsRepoImpl> questionsRepoImplProvider;

    private Provider<DoCommandsQuestions> providesDoCommandsStories$app_freeReleaseProvider;

    private Provider<RankingPresenterImpl> rankingPresenterImplProvider;

    private Provider<RankingPresenter.View> providesView$app_freeReleaseProvider;

    private Provider<RankingPresenter.Presenter> providesRankingPresenter$app_freeReleaseProvider;

    private RankingComponentImpl(RankingModule rankingModule) {

      this.rankingModule = Preconditions.checkNotNull(rankingModule);

      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.questionsRepoImplProvider =
          QuestionsRepoImpl_Factory.create(
              DaggerApplicationComponent.this.providesApiRepo$app_freeReleaseProvider);

      this.providesDoCommandsStories$app_freeReleaseProvider =
          RankingModule_ProvidesDoCommandsStories$app_freeReleaseFactory.create(
              rankingModule, questionsRepoImplProvider);

      this.providesView$app_freeReleaseProvider =
          DoubleCheck.provider(RankingModule_ProvidesView$app_freeReleaseFactory.create(rankingModule));

      this.rankingPresenterImplProvider =
          RankingPresenterImpl_Factory.create(
              providesDoCommandsStories$app_freeReleaseProvider, providesView$app_freeReleaseProvider);

      // Memoized, so one plus(rankingModule) result that injects an ExamsDoneActivity and then an
      // ExamResultsActivity gives both the same RankingPresenter.Presenter.
      this.providesRankingPresenter$app_freeReleaseProvider =
          DoubleCheck.provider(
              RankingModule_ProvidesRankingPresenter$app_freeReleaseFactory.create(
                  rankingModule, rankingPresenterImplProvider));
    }

    /**
     * Injects directly without a helper method, writing the shared presenter into the activity.
     */
    @Override
    public void inject(ExamsDoneActivity examsDoneActivity) {
      ExamsDoneActivity_MembersInjector.injectPresenter(
          examsDoneActivity, providesRankingPresenter$app_freeReleaseProvider.get());
    }

    /**
     * Reuses the presenter from the provider above instead of building a second one.
     */
    @Override
    public void inject(ExamResultsActivity examResultsActivity) {
      ExamResultsActivity_MembersInjector.injectPresenter(
          examResultsActivity, providesRankingPresenter$app_freeReleaseProvider.get());
    }
  }
}
